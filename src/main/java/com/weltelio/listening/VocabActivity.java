/*
 * Vocabulary list screen. onCreate shows the spinner, builds the listeners and starts a
 * VocabInitThread. loadWords reads the SCB table newest first into words, and showWords wraps them
 * in a VocabAdapter and hides the spinner; adapter exists only after showWords. The menu can enter
 * an edit mode with a contextual action bar. Two sort items each sort words in place and flip
 * direction on every press, then tell the adapter to redraw. The listener objects and the edit and
 * select-all flags are kept as fields, each listener built with this activity.
 */
package com.weltelio.listening;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class VocabActivity extends SherlockFragmentActivity {

	public static String TAG="VocabActivity";
	static Context appContext = null;
	ListView listView;
	
	VocabHandler dataLoader= null;
	
	VocabAdapter adapter;
	public List<VocabItem> words;
	ActionMode actionMode;
	Boolean inEditMode = false;
	Boolean selectAll = false;
	View.OnClickListener clickListener = null;
	/**
	 * Direction the next alphabetical sort will use; the first press sorts A to Z.
	 */
	SortOrder alphaOrder = SortOrder.ASC;
	/**
	 * Direction of the next date sort. The first press sorts newest first, the same as the load
	 * order, and the second press flips to oldest first.
	 */
	SortOrder dateOrder = SortOrder.DESC;
	CompoundButton.OnCheckedChangeListener checkListener = null;
	View.OnLongClickListener longClickListener = null;
	View.OnClickListener itemClickListener = null;
	
	/**
	 * Redraws one row in place by passing its current child view to the adapter as the view to
	 * reuse. The child index is the list position minus the first visible position, so position 12
	 * with 10 first visible gives child 2. An off-screen position yields a null child.
	 */
	final void refreshItem(int position)
	{
	    // First get the position of the first visible item
	    int firstListItemPosition = listView.getFirstVisiblePosition();
	    View view = null;
	    // Get the view using the position
	    view = listView.getChildAt(position - firstListItemPosition);
	    // Rebind the view for that position
	    listView.getAdapter().getView(position, view, listView);
	}


	/**
	 * Turns edit mode on with select-all cleared, redraws the rows so they reflect the flag, and
	 * then starts the contextual action bar, keeping its handle in actionMode.
	 */
	final void enterEditMode()
	{
		inEditMode = true;
		selectAll = false;
		adapter.notifyDataSetChanged();

		// Start the CAB using the ActionMode.Callback already defined
		actionMode  = this.startActionMode(new VocabActionModeCallback(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = this;
		
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_vocab);
		
		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		this.setSupportProgressBarIndeterminateVisibility(true);

		dataLoader = new VocabHandler(this);
        
		checkListener = new VocabCheckedListener(this);
		
		longClickListener = new VocabLongClickListener(this);
		
		itemClickListener = new VocabClickListener(this);
		
		listView = (ListView) this.findViewById(R.id.listViewRoot);
        
		clickListener = new VocabPlayListener(this);

        new VocabInitThread(this).start();
	}

	/**
	 * Replaces words with a new empty list before querying, so after a failure the list is empty
	 * rather than stale or null. Each row becomes an item with its word and context, a parsed
	 * creation date, and the selection and meaning flags cleared. Exceptions are only logged.
	 */
	public void loadWords() {

		// load from db and present to view
		words =	new LinkedList<VocabItem>();
		try {
			SQLiteDatabase db = AppUtil.getInstance().getDatabase(appContext, com.weltelio.listening.DatabaseMode.Read);

			// Column order matters: index 0 is the word, 1 the context and 2 the creation time
			// read below.
			Cursor cursor = db.rawQuery("SELECT eword,cntxt,createddt FROM SCB ORDER BY createddt DESC", null);

			while (cursor.moveToNext()) {
				VocabItem item = new VocabItem(cursor.getString(0),cursor.getString(1));
				item.createdDate = AppUtil.getInstance().parseDate(cursor.getString(2));
				item.selected = false;
				item.meaningShown = false;
				words.add(item);
			}
			cursor.close();
			db.close();
		} catch (Exception ex) {
			try {
				Log.e(TAG, "load Vocab data exception: " + ex.getMessage());
			} catch (Exception ex1){
			}
		}
	}

    public void showWords()
    {
        adapter = new VocabAdapter(this, this.getLayoutInflater(), words);
        listView.setAdapter(adapter);
        this.setSupportProgressBarIndeterminateVisibility(false);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(Menu.NONE, R.id.action_edit, 1, "")
		.setIcon(android.R.drawable.ic_menu_edit)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		menu.add(Menu.NONE, R.id.action_sortbyalpha, 2, R.string.action_sortbyalpha)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, R.id.action_sortbydatetime, 3, R.string.action_sortbydatetime)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		case R.id.action_edit:
			this.enterEditMode();
			return true;
		case R.id.action_sortbyalpha:
			// Each press sorts in the stored direction and then flips it, so presses alternate
			// between A to Z and Z to A.
			if (alphaOrder == SortOrder.ASC) {
				Collections.sort((List)words,new WordAscComparator(this));
				alphaOrder = SortOrder.DESC;
			} else {
				Collections.sort((List)words,new WordDescComparator(this));
				alphaOrder = SortOrder.ASC;
			}
			adapter.notifyDataSetChanged();
			return true;
		case R.id.action_sortbydatetime:
			if (dateOrder == SortOrder.ASC) {
				Collections.sort((List)words,new DateAscComparator(this));
				dateOrder = SortOrder.DESC;
			} else {
				Collections.sort((List)words,new DateDescComparator(this));
				dateOrder = SortOrder.ASC;
			}
			adapter.notifyDataSetChanged();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}


}
