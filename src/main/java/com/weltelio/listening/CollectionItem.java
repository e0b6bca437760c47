package com.weltelio.listening;

import java.io.Serializable;
import java.util.List;

/**
 * A collection. Equality uses collectionId only.
 */
class CollectionItem implements Serializable {

    public int collectionId;
    public String title;
    public String description;
    public int totalCount;
    /**
     * This is a Boolean object, so it may be null as well as true or false.
     */
    public Boolean isPublic;
    public int sortOrder;
    public int level;
    @SuppressWarnings("rawtypes")
	public List items;

    public CollectionItem() {
    }

    @Override
    public boolean equals(Object o) {
        if ( o instanceof CollectionItem ) {
            CollectionItem other=(CollectionItem) o;
            return this.collectionId == other.collectionId;
        }
        return false;
    }
}
