/*
 * Sends one GET, off the main thread, with the first execute argument as the resource id and
 * app.value as the device id.
 */
package com.weltelio.listening;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Reports a finished download to the content server: the resource id and the device id.
 */
class ResourceReportTask extends AsyncTask {

	final AppUtil app;

	ResourceReportTask(AppUtil app) {
		this.app = app;
	}

	@Override
	protected Object doInBackground(Object... ids) {
		try {
			// The body is never read: the stream is opened and closed, and any failure is only
			// logged.
			InputStream in = new URL("http://www.vendor.example/l_stat.php?rid=" + ids[0]
					+ "&did=" + app.value).openConnection().getInputStream();
			in.close();
		} catch (Exception e) {
			Log.e(AppUtil.logTag, "report download failed: " + e.getMessage());
		}
		return null;
	}
}
