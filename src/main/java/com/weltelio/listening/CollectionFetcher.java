/*
 * Downloads the resource list for the activity's collection and hands it to the activity's loader
 * handler. It reads the whole response as UTF-8, strips the wrapper and parses a JSON array of
 * objects with "rid" and "position" into ResourceItem entries. Its toast goes through
 * runOnUiThread and its result through one message with what 1, sent on every path.
 */
package com.weltelio.listening;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class CollectionFetcher implements Runnable {
	final CollectionActivity activity;

	public CollectionFetcher(CollectionActivity act) {
		activity = act;
	}

	public void run() {
		// Looper.prepare throws if the thread already has a Looper, so each run needs a thread
		// that has none.
		Looper.prepare();
		List<ResourceItem> dataList = new ArrayList<ResourceItem>();
		
		if( AppUtil.getInstance().isNetworkConnected(CollectionActivity.appContext.getApplicationContext()) ) {
			try {
				String urlname = "http://www.listening-service.example/l_colres.php?cid=" + activity.collection.id;
				URL url = new URL(urlname);
				URLConnection conn = url.openConnection();
				InputStream is = conn.getInputStream();
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				while ((current = is.read()) != -1) {
					baf.append((byte) current);
				}
				String jsonstr = EncodingUtils.getString(baf.toByteArray(), "UTF-8");
				is.close();

				// the JSON array comes wrapped in one extra character on each side
				jsonstr = jsonstr.substring(1);
				// A response shorter than two characters makes this throw; with one character,
				// substring(1) leaves "" and substring(0, -1) fails, so the catch below leaves the
				// list empty.
				jsonstr = jsonstr.substring(0, jsonstr.length()-1);
				
				JSONArray jary = new JSONArray(jsonstr);
		        for (int i = 0; i < jary.length(); i++) {
		        	JSONObject item = jary.getJSONObject(i);
		    		ResourceItem resource = new ResourceItem();
		    		resource.id = item.getString("rid");
		    		resource.position = item.getInt("position");
		    		dataList.add(resource);
		        }
		        
			} catch( Exception e ) {
				// A failure is only logged; items parsed before it stay in the list and are still
				// sent.
				Log.e(CollectionActivity.TAG, "Exception," + e.getMessage());
			}
		}else {
			activity.runOnUiThread(() -> Toast.makeText(CollectionActivity.appContext, activity.getResources().getString(R.string.networkissue), Toast.LENGTH_SHORT).show());
		}

		// Sent whether or not the network was up, so the receiver gets an empty list when offline.
		Message msg = activity.loader.obtainMessage();
		Bundle b = new Bundle();
		b.putSerializable("datalist", (Serializable) dataList);
		msg.setData(b);
		msg.what = 1;
		activity.loader.sendMessage(msg);
	}
}
