/*
 * Single-method contract that converts one int position value into another.
 */
package com.weltelio.listening;

public interface PositionMapper
{
    public int mapPosition(int value);
}
