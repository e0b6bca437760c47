/*
 * Looks up a word through an online translation service on a background thread, then posts the
 * formatted text to the activity's handler as message 3 under key netTranTxt. The JSON reply
 * becomes text in this order: query and translation, then phonetic and explains from basic when
 * present, then numbered web entries. An exception replaces the text with the getnetdatafailed
 * string. The message is sent after both success and failure.
 */
package com.weltelio.listening;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class NetTranslateThread implements Runnable
{
    final WorkerActivity activity;

	private String word;
	public NetTranslateThread(WorkerActivity act,String word)
	{
		super();
		activity = act;
		this.word = word;
	}
	
	@Override
	public void run() 
	{
		Looper.prepare();
		InputStream is=null;
		String netTranTxt=null;
		try
		{
			// The word is URL-encoded as UTF-8, so spaces and non-ASCII letters survive in the
			// query string.
			URL pm_url = new URL("http://fanyi.youdao.com/openapi.do?keyfrom=YOUR_KEYFROM&key=YOUR_API_KEY&type=data&doctype=json&version=1.1&q="+ URLEncoder.encode(word, "UTF-8"));
			URLConnection conn = pm_url.openConnection();
			is = conn.getInputStream(); 
			// The body is read byte by byte into a buffer that starts at 50 bytes and grows. The
			// whole body is then decoded as UTF-8, so multi-byte characters are not split.
			ByteArrayBuffer baf=new ByteArrayBuffer(50); 
			int current=0; 
			while((current=is.read())!=-1)
			{ 
				baf.append((byte)current); 
			} 
			String content=EncodingUtils.getString(baf.toByteArray(), "UTF-8"); 
			is.close();
			
			// Wrapping the reply in brackets turns the single JSON object into a one-element
			// array, so the loop runs once. A malformed body throws and takes the failure path.
			JSONArray array = new JSONArray("["+content+"]");
			
			netTranTxt=null;
			
			for (int i = 0; i < array.length(); i++) 
			{
				
				JSONObject object = array.getJSONObject(i);
				if(object!=null)
				{
					// Codes 20, 30, 40 and 50 each give a fixed message instead of a translation;
					// any other code goes to the parsing branch.
					String errorCode = object.getString("errorCode");
					if (errorCode.equals("20")) 					
						netTranTxt = "要翻译的文本过长";					
					else if (errorCode.equals("30")) 
						netTranTxt = "无法进行有效的翻译";
					
					else if (errorCode.equals("40")) 
						netTranTxt = "不支持的语言类型";
					
					else if (errorCode.equals("50")) 
						netTranTxt = "无效的key";
					else 
					{
						String query = object.getString("query");
						// getString on an array field returns its JSON text, so the translation
						// appears in bracketed form after the query and a tab.
						String translation = object.getString("translation");
						netTranTxt = query + "\t" + translation;
						if (object.has("basic")) 
						{
							JSONObject basic = object.getJSONObject("basic");
							if (basic.has("phonetic")) 
							{
								String phonetic = basic.getString("phonetic");
								netTranTxt += "\n\t" + phonetic;
							}
							if (basic.has("explains")) 
							{
								String explains = basic.getString("explains");
								netTranTxt += "\n\t" + explains;
							}
						}
						if (object.has("web")) 
						{
							String web = object.getString("web");
							// web is read back as text and wrapped again, so element 0 of webArray
							// is the original web array.
							JSONArray webArray = new JSONArray("[" + web + "]");
							netTranTxt += "\n网络释义：";
							JSONArray childArray = webArray.getJSONArray(0);
							int j = 0;
							// isNull is true past the last index, which ends the loop. Each entry
							// adds a numbered key line, <1>, <2> and so on, followed by its value
							// line.
							while (!childArray.isNull(j)) 
							{
								if (childArray.getJSONObject(j).has("key")) 
								{
									String key = childArray.getJSONObject(j).getString("key");
									netTranTxt += "\n\t<" + (j + 1) + ">" + key;
								}
								if (childArray.getJSONObject(j).has("value"))
								{
									String value = childArray.getJSONObject(j).getString("value");
									netTranTxt += "\n\t   " + value;
								}
								j++;
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// This path also covers a reply without errorCode, query or translation, since
			// getString throws when a key is absent.
			netTranTxt = WorkerActivity.sInstance.getString(R.string.getnetdatafailed);
			try
			{
				Log.e(WorkerActivity.TAG, "Load net tran exception: "+e.getMessage());
			}
			catch(Exception ex)
			{}
		}
		finally
		{
			// Closes the stream when reading failed before the explicit close.
			if(is!=null)
				try 
				{
					is.close();
				} catch (IOException e){}
		}	
		
		// WeakActivityHandler passes this text to showNetTranslation on the handler's thread.
		Message msg = activity.handler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("netTranTxt", netTranTxt);
		msg.setData(b);
		msg.what = 3;
		activity.handler.sendMessage(msg);
	}
}
