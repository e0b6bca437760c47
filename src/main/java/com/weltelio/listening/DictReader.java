/*
 * Looks up a word in a StarDict-style dictionary on disk by binary search. lookup and lookupEntry
 * both go through find, which reads base.idx and base.yaidx whole on every call, searches the
 * offset table and compares lower-cased words. On a match it decompresses base.dict.dz whole and
 * cuts the meaning out of it. Nothing is cached between calls, and an IOException ends as a null
 * result.
 */
package com.weltelio.listening;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * The offline dictionary, in StarDict form: base.idx holds the entries sorted by their lower-cased
 * word (the word, a NUL, then the 32-bit offset and size of its meaning in the text), base.yaidx
 * the 32-bit offset of each entry in base.idx, and base.dict.dz the gzip-compressed text.
 * Matching ignores case.
 */
class DictReader {

	private final String base;

	DictReader(String base) {
		this.base = base;
	}

	/**
	 * The meaning of the word, or a text with "Not Found" in it when the dictionary lacks it.
	 */
	public String lookup(String word) {
		String[] entry = find(word);
		return entry == null ? word + ": Not Found" : entry[1];
	}

	/**
	 * The word as the dictionary spells it and its meaning on the next line, or null.
	 */
	public String lookupEntry(String word) {
		String[] entry = find(word);
		return entry == null ? null : entry[0] + "\n" + entry[1];
	}

	private String[] find(String word) {
		// Trimmed and lower-cased with Locale.US, so " City " and "CITY" both search for "city";
		// lookup still puts the word as passed into its Not Found text.
		String key = word.trim().toLowerCase(Locale.US);
		try {
			ByteBuffer idx = ByteBuffer.wrap(readAll(new FileInputStream(base + ".idx")));
			ByteBuffer offsets = ByteBuffer.wrap(readAll(new FileInputStream(base + ".yaidx")));
			// Each entry has one 4-byte offset, so 20 bytes of base.yaidx give high = 4. An empty
			// file gives high = -1, the loop never runs and the result is null.
			int low = 0, high = offsets.capacity() / 4 - 1;
			while (low <= high) {
				int mid = (low + high) >>> 1;
				int start = offsets.getInt(mid * 4), end = start;
				while (idx.get(end) != 0) {
					end++;
				}
				String headword = new String(idx.array(), start, end - start, "UTF-8");
				// String.compareTo orders by UTF-16 units, so the search only works if base.idx is
				// sorted that way. The two ints after the NUL are read big-endian, ByteBuffer's
				// default.
				int order = key.compareTo(headword.toLowerCase(Locale.US));
				if (order == 0) {
					byte[] text = readAll(new GZIPInputStream(new FileInputStream(base + ".dict.dz")));
					return new String[] { headword,
							new String(text, idx.getInt(end + 1), idx.getInt(end + 5), "UTF-8") };
				}
				if (order < 0) {
					high = mid - 1;
				} else {
					low = mid + 1;
				}
			}
		} catch (IOException e) {
			// A missing or unreadable dictionary finds nothing.
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		AppUtil.getInstance().copyStream(in, out);
		in.close();
		return out.toByteArray();
	}
}
