/*
 * Mutable holder for a pair of int values named width and height.
 */
package com.weltelio.listening;

class IntPair2 
{
	public int width;
	public int height;
}
