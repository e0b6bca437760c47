/*
 * Plays the typed word through AppUtil's playWord; taps are ignored when the trimmed field is
 * empty.
 */
package com.weltelio.listening;

import android.view.View;

class WordStoreClickListener implements View.OnClickListener
{
    final WorkerActivity activity;

	WordStoreClickListener(WorkerActivity act)
	{
		activity = act;		
	}
	
	@Override
	public void onClick(View arg0) {
		
		String word = activity.wordEditText.getText().toString().trim();
		if (word==null || word.equals(""))
			return;
		AppUtil.getInstance().playWord(word);
	}
}
