/*
 * Posts the email and content as a UTF-8 form to the feedback endpoint on a worker thread and
 * reads only the first line of the response. It reports back through activity.handler: message 0
 * when that line is exactly "Success", and 1 otherwise. A network or read failure is logged and
 * leaves the response empty, so it also ends as message 1.
 */
package com.weltelio.listening;

import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

class FeedbackSubmitTask implements Runnable {
	String email;
	String content;
	final FeedbackActivity activity;
	
	public FeedbackSubmitTask(FeedbackActivity activity, String email, String content) {
		this.activity = activity;
		this.email = email;
		this.content = content;
	}
	@Override
	public void run() {
		Looper.prepare();
		// This starts empty so that every exception path falls through to the failure message.
		String respStr = "";
		
		HttpParams httpParameters = new BasicHttpParams();
		httpParameters.setParameter("charset", "UTF-8");
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpPost request = new HttpPost("http://www.audiolessons.example/l_feedback.php");
		
		try {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
			parameters.add(new BasicNameValuePair("fdemail", email));
			parameters.add(new BasicNameValuePair("fdcontent", content));

			request.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));

			HttpResponse response = httpClient.execute(request);

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();
				try {
					BufferedReader rd = new BufferedReader(new InputStreamReader(instream));
					// Only the first line is compared, so a body of "Success" followed by more
					// lines still counts as success, while trailing spaces on that line do not.
					respStr = rd.readLine();
				} catch (Exception ex) {
					Log.e(FeedbackActivity.TAG, "response get result failed " + ex.getMessage());
				} finally {
					instream.close();
				}
			}				
		} catch (Exception ex) {
			Log.e(FeedbackActivity.TAG, "submit feedback failed. " + ex.getMessage());
		}
		
		// Putting the constant first avoids a null dereference when readLine returned null for an
		// empty body.
		if("Success".equals(respStr)) {
			activity.handler.sendEmptyMessage(0);
		} else {
			activity.handler.sendEmptyMessage(1);
		}

	}
}
