/*
 * Lists offline resources from the OfflineRes table of the app database. onCreateView must run
 * first: it takes the MainActivity, creates the item list, fills it and wires the adapter and
 * listeners; reload and refresh then clear and refill that same list. openListener and
 * deleteListener are built here for rows to use, and a child activity returning IsChanged triggers
 * a reload.
 */
package com.weltelio.listening;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.List;

public class LocalResFragment extends SherlockFragment {

	public static LocalResFragment newInstance() {
		LocalResFragment fragment = new LocalResFragment();
		return fragment;
	}

	private ListView listView;
	public static String TAG = "LocalResFragment";

	CollectionListAdapter adapter;

	MainActivity activity;
	/**
	 * Shared with the adapter and ConfirmDeleteListener; only onCreateView assigns it, and later
	 * reloads refill it in place.
	 */
	List items;
	
	View.OnClickListener openListener = null;
	View.OnClickListener deleteListener = null;
	
	private void loadItems() {
		SQLiteDatabase db = AppUtil.getInstance().getDatabase(activity, DatabaseMode.Read);
		// Sorted by type, then newest creation time first; the column order must match the
		// getString indexes below.
		String sql = "SELECT id,type,title,desc,pic FROM OfflineRes order by type,createddt desc";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			ResourceItem item = new ResourceItem();
			item.id = c.getString(0);
			item.type = c.getString(1);
			item.title = c.getString(2);
			item.description = c.getString(3);
			item.picture = c.getString(4);

			items.add(item);
		}
		// The cursor is closed before the database it reads from.
		c.close();
		db.close();		
	}
	
	public void reload() {
		items.clear();
		loadItems();
		adapter.notifyDataSetChanged();
	}
	
	public void refresh() {
		reload();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only an OK result with IsChanged set reloads; cancelled or unchanged returns keep the
		// current list.
		if (resultCode == Activity.RESULT_OK && intent != null) { 
			if (intent.getBooleanExtra("IsChanged", false))
				reload();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity must be a MainActivity, or this cast throws ClassCastException.
		activity = (MainActivity)getActivity(); 
		activity.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		listView = (ListView) inflater.inflate(R.layout.fragment_localres,
				container, false); 
		
		items = new ArrayList();
		loadItems();
		
		adapter = new CollectionListAdapter(this, inflater, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CollectionItemClickListener(this));
		openListener = new ResourceOpenListener(this);		
		deleteListener = new DeleteClickListener(this); 
		
		return listView;
	}

}
