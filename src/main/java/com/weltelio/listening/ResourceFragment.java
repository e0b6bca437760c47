/*
 * Shows one page of a collection's items: either the downloaded list or the full list, which is
 * loaded on another thread. onCreateView reads the catalog and collection id arguments, then
 * builds the items list, the adapter and the row listeners before filling the list.
 * updateProgress, clearProgress and startDownload each redraw one row rather than the whole list.
 * refreshDownloadState rereads which ids are downloaded.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.List;

public class ResourceFragment extends SherlockFragment 
{
	public static String TAG = "CollectionResFragment";
	/**
	 * Backing list shared with the adapter. It is created in onCreateView, so methods that use it
	 * need the view created first.
	 */
	List items;
	ResAdapter adapter;
	CollectionActivity activity;                
	String catalog;
	String collectionId;
	ListView listView;
	ResListHandler callback=null;		
	
	View.OnClickListener refreshListener=null;
	View.OnClickListener downloadListener=null;
	View.OnClickListener openListener =null;
	View.OnClickListener deleteListener = null;
	
	/**
	 * Item of the last download tap, read later by the confirm dialog's listener.
	 */
	ResourceItem pendingItem;
	/**
	 * Copies of the stored DownloadCount and NOADCount, used by the ad rule in the download
	 * listeners.
	 */
	int downloadCount, noAdCount; 
	
	/**
	 * Finds the adapter position whose item id equals itemId; with no match it returns 0, so row 0
	 * is the one redrawn.
	 */
	private int indexOfItemId(long itemId) {
		
        for(int i = 0; i < adapter.getCount(); i++) {
        	
            if (adapter.getItemId(i) == itemId) return i;
        }
        
      return 0;
    }
	
	public static ResourceFragment newInstance(String catalog,String bookId) 
	{
		ResourceFragment f = new ResourceFragment();
	    Bundle args = new Bundle();
	    args.putString("RES_CATALOG", catalog);
	    args.putString("COLLECTION_ID", bookId);
	    f.setArguments(args);
	    return f;
	}	
	
	private void refreshItemView(int pos)
	{
		// Only rows on screen have a child view; rows outside the range are skipped and get their
		// new state from getView when scrolled into view.
		int first = listView.getFirstVisiblePosition();
		int lastr = listView.getLastVisiblePosition();
		if (pos < first || pos > lastr) {
		    return;
		}
		View view = listView.getChildAt(pos - first);
	    // Calling getView with the existing child rebinds that row in place without notifying the
	    // whole adapter.
	    listView.getAdapter().getView(pos, view, listView);
	}
	
	void startDownload(ResourceItem item)
	{
		// The row is found by the item's hash code, so it matches only if the adapter's item id
		// equals that value.
		refreshItemView(indexOfItemId(item.hashCode()));
		
		activity.applyFilter("NET");
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		int count = prefs.getInt(
				"DownloadCount", 0);
		noAdCount = prefs.getInt("NOADCount", 0);
		// Each start adds one to DownloadCount and takes one from NOADCount, stopping at 0. For
		// example, counts 2 and 1 become 3 and 0, and a ready ad is shown.
		count = count + 1;
		if (noAdCount>0) {
			noAdCount = noAdCount - 1;
		}
		Log.i(TAG, "downloadCount="+count+" noadCount="+noAdCount);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("DownloadCount", count);
		editor.putInt("NOADCount", noAdCount);
		editor.commit();
		if (count>2 && noAdCount==0 && activity.interstitialAd.isAdReady()) {
			activity.interstitialAd.showAd(activity);
		}
	}
	
	void clearProgress(String id)
	{
		int indexOf = items.indexOf(new ResourceItem(id));
		if (indexOf < 0)
			return;
		ResourceItem rs = (ResourceItem) items.get(indexOf);
		rs.buttonText=null;	
		
		// The row is looked up by the absolute value of the id's hash; e.g. a hash of -42 looks
		// for item id 42.
		int tid=id.hashCode();
		tid = Math.abs(tid);
		refreshItemView(indexOfItemId(tid));
	}
	
	final void loadNetList()
	{
		items.clear();
		// The list is cut to a single placeholder item with id 9999 before ResListLoader starts on
		// a new thread.
		ResourceItem refresh = new ResourceItem("9999");
		items.add(refresh);
		adapter.notifyDataSetChanged();
		
		ResListLoader loader = new ResListLoader(this);		
		Thread thread = new Thread(loader);
		thread.start();
	}
	
	final void updateProgress(String id,String val)
	{
		int indexOf = items.indexOf(new ResourceItem(id));
		if (indexOf < 0)
			return;
		ResourceItem rs = (ResourceItem) items.get(indexOf);
		// val is formatted into the downloadpercent string and kept as the row's button text;
		// clearProgress later resets it to null.
		rs.buttonText = String.format(getResources().getString(R.string.downloadpercent), val);
		
		int tid=id.hashCode();
		tid = Math.abs(tid);		
		refreshItemView(indexOfItemId(tid));
	}
	
	private void loadDownloadedList()
	{
		List localList = AppUtil.getInstance().loadCollectionDownloadedData(activity,collectionId);		
		setItems(localList);
	}
	
	public void refreshDownloadState()
	{
		// The downloaded page is reloaded whole. On the full list, each item's downloaded flag is
		// recomputed from the stored ids and the rows are redrawn once.
		List downloaded = AppUtil.getInstance().getDownloadedIds(activity);					
		if(catalog.equals("DOWNLOADED"))		
		{
			loadDownloadedList();
		}
		else
		{
			for (ResourceItem item : (List<ResourceItem>) items) 
			{
				// An item whose id is no longer in the downloaded list has its flag set back to
				// false.
				item.downloaded = downloaded.contains(item.id);			
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setItems(List list)
	{
		items.clear();
		items.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// The host must be a CollectionActivity, or the cast throws.
		activity = (CollectionActivity) getActivity();
		
		Bundle args = getArguments();
		catalog = args.getString("RES_CATALOG");	
		collectionId = args.getString("COLLECTION_ID");	
		
		callback = new ResListHandler(this);
		
		listView = (ListView) inflater.inflate(R.layout.fragment_collectionres, container, false);			
		
		// A new list and adapter are made on each view creation, so earlier contents are dropped
		// and the page loads again.
		items=new ArrayList();		
		adapter = new ResAdapter(this,inflater,items );
		listView.setAdapter(adapter);
		
		refreshListener = new RefreshClickListener(this);
		downloadListener = new DownloadClickListener2(this);
		openListener = new OpenResourceClickListener(this);
		deleteListener = new DeleteClickListener3(this);
		
		// Catalog values other than DOWNLOADED and ALL leave the list empty.
		if (catalog.equals("DOWNLOADED")) 	
		{
			loadDownloadedList();
		}
		else if(catalog.equals("ALL"))
		{
			loadNetList();			
		}		
		
		return listView;
	}	
}
