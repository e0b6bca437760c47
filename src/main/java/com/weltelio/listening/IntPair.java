/*
 * Mutable holder for two int values, first and second.
 */
package com.weltelio.listening;

class IntPair {
	public IntPair(int first, int second) {
	    this.first = first;
	    this.second = second;
	}
	public int first, second;
}
