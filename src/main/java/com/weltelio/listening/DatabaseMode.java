/*
 * Selects whether getDatabase opens a readable or a writable connection.
 */
package com.weltelio.listening;

public enum DatabaseMode {
    Read, Write
}
