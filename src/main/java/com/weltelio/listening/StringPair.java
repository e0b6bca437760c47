/*
 * Key/value string pair whose equality and hash are null-tolerant.
 */
package com.weltelio.listening;

import android.text.TextUtils;

class StringPair {

	public String key;
	public String value;

	public StringPair() {

	}

	public StringPair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;

		if (o instanceof StringPair) {
			StringPair i = (StringPair) o;

			// TextUtils.equals treats two nulls as equal.
			if (TextUtils.equals(key, i.key) && TextUtils.equals(value, i.value)) {
				result = true;
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		// Null fields hash as the text "null", which keeps equal pairs at equal hashes; the value
		// is hash(key)·31 + hash(value).
		return String.valueOf(key).hashCode() * 31 + String.valueOf(value).hashCode();
	}
}
