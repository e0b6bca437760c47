/*
 * Background job that fetches one page of a catalog and posts it to the fragment's handler with
 * what set to the mode, so mode 0 ends in showItems and mode 1 in appendItems. Without a network
 * it sends a single notice item with id "9998", typed "TOP" or "BOTTOM" by mode. Otherwise it
 * reads the whole response and parses it into ResourceItems, marking those whose id is already
 * stored as downloaded. On any failure it sends a "TOP" notice with the fetch-failed text.
 */
package com.weltelio.listening;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class NetResLoader implements Runnable {
	final NetResFragment fragment;
	private int mode; //0: refresh 1:load more appending mode
	/**
	 * Server offset of the page: 0 on refresh, or the last loaded item's position when loading
	 * more.
	 */
	private int offset;
	public NetResLoader(NetResFragment fragment, int mode, int offset) {
		this.fragment = fragment;
		this.mode = mode;
		this.offset = offset;
	}

	@Override
	public void run() {
		Looper.prepare();

		List dataList = new ArrayList();
		
		if (!AppUtil.getInstance().isNetworkConnected(this.fragment.activity.getApplicationContext())) {
			ResourceItem resItem = new ResourceItem("9998");
			resItem.title = this.fragment.activity.getApplicationContext().getString(R.string.networkissue);
			if (this.mode == 0) {
				resItem.type = "TOP";
			}
			else {
				resItem.type = "BOTTOM";
			}
			
			dataList.add(resItem);
		}
		else {
			try {
				List downloadedIds = AppUtil.getInstance().getDownloadedIds(this.fragment.activity);
				
				InputStream ins = new URL("http://www.vendor.example/l_cat.php?cc=" +
						this.fragment.catalog + "&ot="+ this.offset).openConnection().getInputStream();
				ByteArrayBuffer bab = new ByteArrayBuffer(50);
				int current = 0;
				// The response is read one byte at a time until end of stream, growing the buffer
				// as needed.
				while ((current = ins.read()) != -1){
					bab.append((byte) current);
				}
			
				String s = EncodingUtils.getString(bab.toByteArray(), "UTF-8");
				ins.close();
				// strip the first and last character around the JSON array
				s = s.substring(1,  s.length() - 1);
				JSONArray res = new JSONArray(s);
				for (int i = 0; i < res.length(); ++i) {
					JSONObject obj = res.getJSONObject(i);

					ResourceItem resItem = new ResourceItem();
					resItem.id = obj.getString("id");
					resItem.type = obj.getString("type");
					resItem.title = obj.getString("title");
					resItem.description = obj.getString("desc");
					resItem.picture = obj.getString("pic");
					resItem.downloadUrl = obj.getString("durl");
					resItem.fileSize = obj.getString("fsize");
					// Each getString or getInt throws if its key is missing, so one malformed
					// object fails the whole page.
					resItem.totalChapters = obj.getInt("rcount");
					resItem.statCount = obj.getInt("dcount");
					resItem.category = obj.getString("createddt");
					resItem.subCategory = obj.getString("updateddt");
					resItem.position = obj.getInt("position");
					
					if (downloadedIds.contains(resItem.id))
						resItem.downloaded = true;
					else
						resItem.downloaded = false;

					dataList.add(resItem);
				}
			}
			catch (Exception e) {
				Log.e(NetResFragment.TAG, "Exception," + e.getMessage());

				ResourceItem resItem = new ResourceItem("9998");
				// The type is "TOP" here in either mode; the mode still decides whether the notice
				// replaces or is appended to the list.
				resItem.type = "TOP";
				resItem.title = this.fragment.activity.getApplicationContext().getString(R.string.getnetdatafailed);
				dataList.add(resItem);
			}
		}

		Message msgObj = this.fragment.handler.obtainMessage();
		Bundle b = new Bundle();
		b.putSerializable("datalist", (Serializable)dataList);
		msgObj.setData(b);
		msgObj.what = this.mode;
		
		// The message is sent even when dataList holds only a notice, so the fragment always
		// clears its loading marker.
		this.fragment.handler.sendMessage(msgObj);
	}
}
