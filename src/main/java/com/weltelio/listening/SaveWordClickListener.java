/*
 * Saves the typed word to the SCB table with its dictionary text and a creation time. The word is
 * lowercased. A read query then checks whether it is already stored. A match shows a toast;
 * otherwise a row is inserted through a separately opened writable database.
 */
package com.weltelio.listening;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

class SaveWordClickListener implements View.OnClickListener
{
    final WorkerActivity activity;

	SaveWordClickListener(WorkerActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onClick(View arg0) {
		
		String word = activity.wordEditText.getText().toString().trim();
		// An empty or whitespace-only field does nothing.
		if (word==null || word.equals(""))
			return;
		
		// The lookup uses the word as typed. The duplicate check and the stored word use its
		// lowercase form, so Apple and apple count as one entry.
		String text = AppUtil.getInstance().lookupWord(word);
		
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.wordEditText.getWindowToken(),0);  
		
		word = word.toLowerCase();			
		SQLiteDatabase db = AppUtil.getInstance().getDatabase(
				WorkerActivity.sInstance,
				DatabaseMode.Read);
		Cursor cursor =  db
				.rawQuery(
						"SELECT eword FROM SCB WHERE eword=?",
						new String[] { word });
		int count = cursor.getCount();
		cursor.close();
		db.close();
		
		if(count>0)
		{
			Toast toast = Toast.makeText(WorkerActivity.sInstance,
					R.string.wordalreadyexist, Toast.LENGTH_SHORT);
			toast.show();
		}
		else
		{
			db = AppUtil.getInstance().getDatabase(
					WorkerActivity.sInstance,
					DatabaseMode.Write);
			ContentValues values = new ContentValues();
			values.put("eword", word);
			values.put("cntxt", text);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");							
			// The time is stored as text in yyyy-MM-dd HH:mm:ss form, in the device's default time
			// zone.
			values.put("createddt", format.format(new Date()));
			db.insert("SCB", null, values);
			db.close();
			
			Toast toast = Toast.makeText(WorkerActivity.sInstance,
					R.string.wordsaved, Toast.LENGTH_SHORT);
			toast.show();
		}
		
	}
}
