/*
 * Runs the word search when the keyboard sends a search or enter action from the word field.
 * Returning true marks every editor action as handled, including ones that start no search.
 */
package com.weltelio.listening;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final WorkerActivity activity;

	SearchEditorActionListener(WorkerActivity act)
	{
		activity = act;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
   		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
   			activity.searchWord();
   		} 
		return true;
	}
}
