/*
 * Two sort directions: ascending and descending.
 */
package com.weltelio.listening;

public enum SortOrder {
	ASC, DESC
}
