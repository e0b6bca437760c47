/*
 * Builds the resource list for the fragment's collection on a worker thread and sends it to
 * fragment.callback as message 0, with the list under "datalist". With no network, the list holds
 * one issue row with id 9998 and type TOP that carries the message text. On a fetch or parse error
 * the same kind of row is appended after any items already parsed. When the list has no issue row
 * and the collection is a favorite, the collection's Coll rows are replaced with the fetched ids
 * and positions.
 */
package com.weltelio.listening;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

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

class ResListLoader implements Runnable {

	final ResourceFragment fragment;
	
	public ResListLoader(ResourceFragment func) {
		fragment = func;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		List<ResourceItem> items = new ArrayList<ResourceItem>();
		if(!AppUtil.getInstance().isNetworkConnected(fragment.activity.getApplicationContext())) {
			
			ResourceItem item = new ResourceItem("9998");
			item.title = fragment.activity.getApplicationContext().getString(R.string.networkissue);
			item.type = "TOP";
			items.add(item);
			
		} else {
			
			try {
				// The downloaded ids are read first so that each fetched item's downloaded flag
				// comes from a simple lookup.
				List<String> itemids = AppUtil.getInstance().getDownloadedIds(fragment.activity);
				URL url = new URL("http://www.audiolessons.example/l_col.php?cid=" + fragment.collectionId);
				URLConnection con = url.openConnection();
				InputStream in = con.getInputStream();
				
				ByteArrayBuffer buffer = new ByteArrayBuffer(50);
				int b;
				// The body is read one byte at a time into a growing buffer and decoded as UTF-8
				// only at the end, so multi-byte characters stay whole.
				while((b = in.read()) != -1) {
					buffer.append((byte) b);
				}
				String resString = EncodingUtils.getString(buffer.toByteArray(), "UTF-8");
				in.close();
				// This drops the first and last character of the body before parsing; a body
				// shorter than two characters throws here and ends in the error row.
				resString = resString.substring(1, resString.length() - 1);
	
				JSONArray jsonarray = new JSONArray(resString);
				for(int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					// A missing key or a value of the wrong type throws, which jumps to the catch
					// and appends the error row after the items already added.
					ResourceItem item = new ResourceItem();
					item.id = jsonobject.getString("id");
					item.type = jsonobject.getString("type");
					item.title = jsonobject.getString("title");
					item.description = jsonobject.getString("desc");
					item.picture = jsonobject.getString("pic");
					item.downloadUrl = jsonobject.getString("durl");
					item.fileSize = jsonobject.getString("fsize");
					item.totalChapters = jsonobject.getInt("rcount");
					item.statCount = jsonobject.getInt("dcount");
					item.category = jsonobject.getString("createddt");
					item.subCategory = jsonobject.getString("updateddt");
					item.position = jsonobject.getInt("position");
					item.downloaded = itemids.contains(item.id);
					items.add(item);
				}
			} catch (Exception e) {
				Log.e(ResourceFragment.TAG, "Exception," + e.getMessage());
				ResourceItem item = new ResourceItem("9998");
				item.type = "TOP";
				item.title = fragment.activity.getApplicationContext().getString(R.string.getnetdatafailed);
				items.add(item);
			}
		}

		// The cache is skipped when the list contains the issue row, as judged by ResourceItem's
		// equals against a new item with id 9998.
		if(items.size() > 0 && !items.contains(new ResourceItem("9998")) && AppUtil.getInstance().isFavorite(fragment.activity, fragment.collectionId)) {
			SQLiteDatabase db = AppUtil.getInstance().getDatabase(fragment.activity, DatabaseMode.Write);
			// Deleting first makes the insert loop a full replacement, because Coll has no key to
			// reject duplicates.
			db.delete("Coll", "cid=?", new String[] { fragment.collectionId });
			
			for(ResourceItem item : items) {
				ContentValues cv = new ContentValues();
				cv.put("cid", fragment.collectionId);
				cv.put("rid", item.id);
				cv.put("position", item.position);
				db.insert("Coll", null, cv);
			}
			db.close();
		}
		
		// The message is handled on fragment.callback's own looper thread rather than on this
		// worker.
		Message msg = fragment.callback.obtainMessage();
		Bundle bundle = new Bundle();
		
		bundle.putSerializable("datalist", (Serializable)items);
		msg.setData(bundle);
		msg.what = 0;
		
		fragment.callback.sendMessage(msg);
	}
}
