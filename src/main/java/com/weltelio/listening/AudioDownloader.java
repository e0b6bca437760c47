/*
 * Fetches the MP3 for one word on a background thread, saves it under the word-audio directory,
 * and then, on the UI thread, plays the file or shows a toast. The result string has three cases:
 * a file path, "" when the server sends a non-audio content type, or "500" when any exception is
 * thrown. app.inProgress is cleared after every case.
 */
package com.weltelio.listening;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class AudioDownloader extends AsyncTask {

	/**
	 * Supplies encodeBase64 for the file and URL names, playAudio for a good result, and the
	 * inProgress flag cleared at the end.
	 */
	final AppUtil app;

	String word;

	public AudioDownloader(AppUtil service, String word) {
		this.app = service;
		this.word = word;
	}

	protected String downloadAudio(Void... voids) {
		// create output file
		File file = new File(AppUtil.wordAudioDir + File.separator
				+ app.encodeBase64(word) + ".mp3");

		// An older copy is deleted first, so a failed or non-audio response cannot leave a stale
		// file to be played.
		if (file.exists()) {
			file.delete();
		}

		String result = "";

		try {
			// The path uses the word's first character as a folder and the encoded word as the
			// file name; an empty word makes subSequence throw, which ends in "500".
			String fileName = "http://audio.example/w/"
					+ word.subSequence(0, 1) + "/"
					+ URLEncoder.encode(app.encodeBase64(word), "ASCII") + ".mp3";
			URL url = new URL(fileName);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			String contenttype = con.getContentType();
			// Only an audio content type is saved; anything else leaves result as "", which
			// handleAudioResult reports as not found.
			if (contenttype.startsWith("audio")) {
				InputStream byteInput = new BufferedInputStream(
						con.getInputStream());
				OutputStream byteOutput = new FileOutputStream(file.getPath());

				byte data[] = new byte[1024];
				int count;

				while ((count = byteInput.read(data)) != -1) {
					byteOutput.write(data, 0, count);
				}

				byteOutput.flush();
				byteOutput.close();
				byteInput.close();

				result = file.getAbsolutePath();
			}
		} catch (Exception e) {
			result = "500";
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Runs on the UI thread through onPostExecute and branches on the three result shapes built by
	 * downloadAudio.
	 */
	protected void handleAudioResult(String result) {
		if (result != null && !result.equals("")) {
			if (result.equals("500")) {
				Toast.makeText(
						AppUtil.appContext,
						"Download \"" + word + "\" audio failed. Please retry.",
						Toast.LENGTH_SHORT).show();
			} else {
				app.playAudio(result);
			}
		} else {
			Toast.makeText(AppUtil.appContext,
					"\"" + word + "\" audio not found.", Toast.LENGTH_SHORT)
					.show();
		}

		app.inProgress = false;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return downloadAudio();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleAudioResult((String) result);
	}
}
