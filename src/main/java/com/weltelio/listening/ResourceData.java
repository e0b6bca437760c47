/*
 * Serializable record of one resource: its source, key, path, translation and text, audio file,
 * publish time and two lists of lesson blocks.
 */
package com.weltelio.listening;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("rawtypes")
class ResourceData implements Serializable {

	public String source;
	public String key;
	public String path;
	
	public String translation;
	public String text;

	public String audioFile;
	public String publishTime;
	
	public List<LessonBlock> blocks;
	public List<LessonBlock> items;

	public ResourceData() { 

	}

	// Two resources are equal when their keys match
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ResourceData) {
			ResourceData res = (ResourceData) obj;
			// Two null keys also count as equal.
			if (this.key == null ? res.key == null : this.key.equals(res.key))
				return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal keys give equal hashes, and a null key hashes to 0.
		return key == null ? 0 : key.hashCode();
	}

}
