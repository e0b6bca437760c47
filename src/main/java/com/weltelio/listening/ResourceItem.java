/*
 * One entry of the network resource list, serializable so it can travel as an Intent extra.
 * Identity rests on id alone: equals compares ids and treats two null ids as equal. hashCode is
 * the absolute value of the id's hash, and the list adapter also uses it as the row id. type picks
 * the row kind, "U" or "C".
 */
package com.weltelio.listening;

import java.io.Serializable;

class ResourceItem implements Serializable {

    public String id;
    public String type;
    public String category;
    public String subCategory;
    public int statCount;
    public String title;
    public String description;
    public String downloadUrl;
    public String fileSize;
    public String picture;
    public int position;
    public boolean downloaded;
    public String buttonText;
    public int totalChapters;

    public ResourceItem() {
    }

    public ResourceItem(String id) {
        this.id = id;
    }

    public static ResourceItem fromId(String id) {
        return new ResourceItem(id);
    }


    @Override
    public boolean equals(Object o) {
        if ( o instanceof ResourceItem ) {
            ResourceItem other=(ResourceItem) o;
            return this.id == null ? other.id == null : this.id.equals(other.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Math.abs(this.id.hashCode());
    }

    @Override
    public String toString() {
        return "ID=" + id + ", Type=" + type + ", Title=" + title + ", Desc=" + description + ", Pic=" + picture + ", Durl=" + downloadUrl
                + ", Fsize=" + fileSize + ", Position=" + position;
    }
}
