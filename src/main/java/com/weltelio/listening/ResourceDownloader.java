/*
 * Downloads one resource zip, unpacks it into the resource directory and records it in the
 * OfflineRes table, reporting progress through a Handler. Messages use what=5 for progress with
 * "resid" and "progress", what=6 with the finished item, and what=7 with "resid" on failure.
 * onPreExecute sets app.pending; handleResult clears it and app.currentItem and then starts a
 * ResourceReportTask for the item id. downloadResource returns "200" on success or "500" after any
 * exception.
 */
package com.weltelio.listening;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

class ResourceDownloader extends AsyncTask {

	final AppUtil app;
	Handler handler;
	ResourceItem item;
	Context context;

	public ResourceDownloader(AppUtil service, Context context,
			ResourceItem res, Handler webHandler) {

		this.app = service;
		this.item = res;
		this.handler = webHandler;
		this.context = context;
	}

	/**
	 * Runs on the worker thread. The steps are ordered: the zip is fully written before unpacking,
	 * and the row is replaced only after unpacking succeeds.
	 */
	protected String downloadResource(Void... voids) {
		String result = "";

		try {
			URL url = new URL(item.downloadUrl);
			File resFile = null;
			OutputStream byteOutput = null;
			InputStream byteInput = null;

			// The length is read from this connection, while the bytes are read through
			// url.openStream, which opens a connection of its own.
			URLConnection connection = url.openConnection();
			connection.connect();

			// this will be useful to display download percentage
			// might be -1: server did not report the length
			int fileLength = connection.getContentLength();

			// download the file
			byteInput = new BufferedInputStream(url.openStream(), 10240);
			// The zip is named by item id in the temp directory, so a repeated download of the
			// same id overwrites it.
			resFile = new File(AppUtil.tmpDir + File.separator + item.id
					+ ".zip");

			byteOutput = new FileOutputStream(resFile.getPath());

			byte data[] = new byte[1024];
			long total = 0;
			int count;

			while ((count = byteInput.read(data)) != -1) {
				total += count;
				// publishing the progress....
				int currProgress = fileLength > 0 ? (int) ((total * 100) / fileLength) : 0;
				
				// Only even percentages are published, but once per 1 KB chunk. For example, 51200
				// of 102400 bytes gives 50 and is sent, while 51 is skipped. An unknown length
				// gives 0 on every chunk.
				if (currProgress % 2 == 0) {
					publishProgress(new String[] { "" + currProgress });
				}

				byteOutput.write(data, 0, count);
			}

			byteOutput.flush();
			byteOutput.close();
			byteInput.close();

			// 判断是否是更新
			File resDir = new File(AppUtil.resDir + File.separator + item.id);
			// An earlier unpacked copy is removed before unzipping, so files dropped in an update
			// do not linger.
			if (resDir.exists()) {
				app.deleteFile(resDir.getPath());
			}

			// 解压文件
			app.unzip(resFile, new File(AppUtil.resDir));

			// The read handle is closed before the write handle is opened; a stale row is deleted
			// and a new one inserted, so each id has one row.
			boolean exists = false;

			SQLiteDatabase entryDb2 = app
					.getDatabase(DatabaseMode.Read);

			Cursor c2 = entryDb2
					.rawQuery("SELECT id FROM OfflineRes where id=?",
							new String[] { item.id });

			if (c2.moveToNext()) {
				exists = true;
			}

			c2.close();
			entryDb2.close();

			// 在数据库中插入记录
			SQLiteDatabase entryDb = app.getDatabase(
					DatabaseMode.Write);

			if (exists) {
				entryDb.delete("OfflineRes", "id=?", new String[] { item.id });
			}

			ContentValues cv = new ContentValues();
			cv.put("id", item.id);
			cv.put("type", "U");
			cv.put("title", item.title);
			cv.put("desc", item.description);
			cv.put("pic", item.picture);
			// The timestamp uses the app's shared date-time format, so it matches the other rows.
			cv.put("createddt", app.getDateTimeFormat().format(new Date()));

			entryDb.insert("OfflineRes", null, cv);
			entryDb.close();

			// update status
			item.downloaded = true;
			result = "200";
		} catch (Exception e) {
			Log.e("Error: ", String.valueOf(e.getMessage()));
			result = "500";
		}

		return result;
	}

	protected void handleResult(String result) {
		// downloadResource never returns null, so the comparison is safe, and any value other than
		// "500" counts as success.
		if (result.equals("500")) {
			Toast.makeText(context, "下载失败, 请重试!", Toast.LENGTH_SHORT).show();

			if (handler != null) {
				Message msg = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("resid", item.id);
				msg.setData(b);

				msg.what = 7;
				handler.sendMessage(msg);
			}
		} else {
			// message everything is completed here
			if (handler != null) {
				Message msg = handler.obtainMessage();
				Bundle msgData = new Bundle();
				// buttonText is cleared before the item is serialized into the message, so the
				// receiver gets it without button text.
				item.buttonText = null;
				msgData.putSerializable("ResItem", item);
				msg.setData(msgData);

				msg.what = 6;
				handler.sendMessage(msg);
			}
		}

		// Cleared on both outcomes, so another download can start.
		app.currentItem = null;

		app.pending = false;

		// The device id is filled in only once per process, before the report task that follows.
		if (AppUtil.getInstance().value == null
				|| AppUtil.getInstance().value.equals("")) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			AppUtil.getInstance().value = telephonyManager.getDeviceId();
		}

		(new ResourceReportTask(app))
				.execute(new String[] { item.id });
	}

	protected void sendProgress(String... progress) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			Bundle data = new Bundle();
			data.putString("resid", item.id);
			data.putString("progress", progress[0]);
			msg.setData(data);
			msg.what = 5;

			handler.sendMessage(msg);
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return downloadResource();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The handler is used here without a null check, unlike in sendProgress and handleResult,
		// so the task needs a non-null handler.
		app.pending = true;

		// report initial progress
		Message msg = handler.obtainMessage();
		Bundle msgData = new Bundle();
		msgData.putString("resid", item.id);
		msgData.putString("progress", "0");
		msg.setData(msgData);

		msg.what = 5;
		handler.sendMessage(msg);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// publishProgress is always given a String[], so this cast holds.
		sendProgress((String[]) values);
	}
}
