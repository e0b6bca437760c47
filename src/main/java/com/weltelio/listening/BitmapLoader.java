/*
 * Loads a bitmap for an ImageView from a URL through a disk LRU cache, keyed by the MD5 of the
 * URL. On a hit, entry 0 of the snapshot is decoded. On a miss, the image is downloaded, decoded
 * and written back as PNG before the cache is flushed. Any exception is swallowed and yields null,
 * and showBitmap then leaves the view unchanged.
 */
package com.weltelio.listening;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

class BitmapLoader extends AsyncTask {

	final AppUtil app;
	ImageView imageView;
	String url;

	public BitmapLoader(AppUtil service, ImageView imageView, String url) {
		this.app = service;
		this.imageView = imageView;
		this.url = url;
	}

	protected Bitmap loadBitmap(Void... voids) {
		Bitmap result = null;
		OutputStream out = null;

		try {
			// cache key derived from the url
			String key = app.md5(url);

			DiskLruCache.Snapshot snapshot = app.imageCache.get(key);

			if (snapshot == null) {
				URL pUrl = new URL(url);

				InputStream in = pUrl.openStream();
				result = BitmapFactory.decodeStream(in);
				in.close();

				// edit returns null while another edit of the same key is open; the bitmap is then
				// still returned, just not cached.
				DiskLruCache.Editor editor = app.imageCache.edit(key);

				if (editor != null && result != null) {
					out = editor.newOutputStream(0);

					// PNG at quality 100 is lossless; commit only on a successful compress,
					// otherwise abort so no partial entry is kept.
					if (result.compress(Bitmap.CompressFormat.PNG, 100, out)) {
						editor.commit();
					} else {
						editor.abort();
					}
					out.close();
				}

				// Flush writes the cache journal so the new entry survives a restart.
				app.imageCache.flush();
			} else {
				InputStream in = snapshot.getInputStream(0);
				result = BitmapFactory.decodeStream(in);
				in.close();
			}

		} catch (Exception e) {
		}

		return result;
	}

	protected void showBitmap(Bitmap result) {
		if (result != null) {
			imageView.setImageBitmap(result);
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return loadBitmap();
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}
}
