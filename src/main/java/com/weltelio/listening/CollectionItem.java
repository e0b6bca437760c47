package com.weltelio.listening;

import java.io.Serializable;
import java.util.List;

/**
 * One sentence of a lesson: its text and translation, its start and end time in the audio
 * (milliseconds) and its words. Equality uses collectionId only.
 */
class CollectionItem implements Serializable {

    public int collectionId;
    public String text;
    public String translation;
    public int startTime;
    /**
     * This is a Boolean object, so it may be null as well as true or false.
     */
    public Boolean selected;
    public int progress;
    public int endTime;
    @SuppressWarnings("rawtypes")
	public List words;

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
