/*
 * Makes a word in text clickable. A tap wraps the span's text in a new CollectionItem2 and hands
 * it to the activity's applyWordEntry. The span is drawn underlined in the app's Blue color.
 */
package com.weltelio.listening;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class WordClickableSpan extends ClickableSpan
{
	final WorkerActivity activity;

	String text=null;
	
	public WordClickableSpan(WorkerActivity act,String text)
	{
		super();
		activity = act;
		
		this.text = text;
	}
	
	@Override
	public void onClick(View widget)
	{
		CollectionItem2 item = new CollectionItem2();
		item.name = text;
		activity.applyWordEntry(item);
	}
	
	public void updateDrawState (TextPaint ds)
	{
		  ds.setColor(WorkerActivity.sInstance.getResources().getColor(R.color.Blue));   
		  ds.setUnderlineText(true); 
		 
	}
}
