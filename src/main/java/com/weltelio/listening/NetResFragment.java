/*
 * Shows one catalog of online resources in a pull-to-refresh list and keeps each row's download
 * state current. onCreateView reads the catalog code, builds the handler, list, adapter and click
 * listeners, then starts a first load. NetResLoader threads post pages through NetResHandler,
 * which calls showItems to replace or appendItems to append on the main thread, and also forwards
 * download progress, completion and errors. The items list is shared with the adapter and may hold
 * two marker entries: id "9999", the loading row added before a fetch, and id "9998", a notice row
 * the loader sends when it has no data.
 */
package com.weltelio.listening;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.ArrayList;
import java.util.List;

public class NetResFragment extends SherlockFragment implements SwipeRefreshLayout.OnRefreshListener 
{
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	NetResListAdapter adapter;
	/**
	 * Returns the first position whose adapter id equals id, or 0 when no row matches.
	 */
	int findPositionByItemId(long id) {
		for(int pos = 0; pos < adapter.getCount(); pos++) {
			if(adapter.getItemId(pos) == id)
				return pos;
		}
		return 0;
	}
	/**
	 * Same list instance the adapter displays; it is changed only from main-thread callbacks,
	 * followed by a notify or a row refresh.
	 */
	List items;
	
	String catalog;
	
	/**
	 * Created in onCreateView on the main thread, so loader threads post results here instead of
	 * touching the list directly.
	 */
	NetResHandler handler = null;
	public static String TAG = "NetResFragment";
	
	//listener functions define here:
	View.OnClickListener loadMoreClickListener = null;
	View.OnClickListener downloadClickListener = null;
	View.OnClickListener openClickListener = null;
	View.OnClickListener deleteClickListener = null;
	
	// variables for store user selected action
	ResourceItem selectedItem;
	/**
	 * Copies of the "NOADCount" and "DownloadCount" preferences that drive the ad rules.
	 */
	int noAdCount;
	int downloadCount;
	
	MainActivity activity;

	/**
	 * 
	 * @param sectionNumber : category id
	 */
	public static NetResFragment newInstance(String sectionNumber) {
		NetResFragment fragment = new NetResFragment();
		Bundle args = new Bundle();
		args.putString("RES_CATALOG", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Rebinds a single row in place instead of notifying the whole adapter; off-screen positions
	 * are skipped because they are bound when scrolled into view.
	 */
	void refreshItemView(int itemPosition) {
		/**
		 * 获取第一个可见的位置和最后一个可见的位置
		 */
		int visiblePosition = listView.getFirstVisiblePosition();
		int lastVisible = listView.getLastVisiblePosition();
		
		View view=null;
		// The child index is offset from the first visible position; for example, with rows 10 to
		// 15 visible, position 12 is child 2.
		if(itemPosition >= visiblePosition && itemPosition <= lastVisible){
			 view = listView.getChildAt(itemPosition-visiblePosition);
			 listView.getAdapter().getView(itemPosition, view, listView);
		}
	}
	
	/**
	 * Called through the handler when a download finishes; redraws the item's row, calls
	 * activity.search("NET"), then updates the ad counters.
	 */
	void onItemDownloaded(ResourceItem resItem) {
		//Refresh the item's row if it is currently visible
		int position = this.findPositionByItemId(resItem.hashCode());
		
		this.refreshItemView(position);
		
		this.activity.search("NET");
		
		//check if need to display an ad
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
		// Reread from preferences rather than taken from the fields, because an ad click may have
		// set NOADCount during the download.
		this.downloadCount = preferences.getInt("DownloadCount",0);
		this.noAdCount = preferences.getInt("NOADCount", 0);
	
		// For example, stored values 2 and 1 become 3 and 0, and a ready ad is then shown.
		++this.downloadCount;
		if (this.noAdCount > 0)
			--this.noAdCount;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("DownloadCount", this.downloadCount);
		editor.putInt("NOADCount", this.noAdCount);
		editor.commit();
		
		// Display needs more than two downloads, while the click listeners preload from two, so
		// the ad is fetched one download before it can first be shown.
		if (this.downloadCount > 2 && this.noAdCount == 0 && this.activity.interstitialAd.isAdReady()) {
			this.activity.interstitialAd.showAd(this.activity);
		}
	}

	final void updateProgress(String itemId, String progress) {
		//根据itemId得到item位置
		int itemPosition = this.items.indexOf(new ResourceItem(itemId));
		// An id not in the list, for example after a refresh replaced the items, is ignored.
		if (itemPosition < 0)
			return;
		ResourceItem item = (ResourceItem)this.items.get(itemPosition);
		
		item.buttonText = String.format(this.getResources().getString(R.string.downloadpercent), progress);
		
		// This matches the adapter's ids only when ResourceItem.hashCode equals the absolute hash
		// of its id.
		this.refreshItemView(findPositionByItemId(Math.abs(itemId.hashCode())));
	}
	
	/**
	 * Handles a mode-0 result. The loading marker is removed first. A notice result is put at the
	 * top without touching existing rows, so a failed refresh keeps old content. Any other
	 * non-empty result replaces the list, and an empty result leaves it unchanged. The refresh
	 * spinner stops in every case.
	 */
	void showItems(List items) {
		if (this.items.contains(new ResourceItem("9999"))) {
			this.items.remove(new ResourceItem("9999"));
		}
		
		if (items.contains(ResourceItem.fromId("9998"))) {
			// The loader sends a notice as the only element of its list.
			this.items.add(0, (ResourceItem)items.get(0));
		}
		else if (items.size() > 0) {
			if (this.items.size() > 0)
				this.items.clear();
			this.items.addAll(items);
		}
		
		this.refreshLayout.setRefreshing(false);
		this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Undoes updateProgress for an item whose download failed by clearing its buttonText and
	 * redrawing the row.
	 */
	void clearProgress(String itemId) {
		//根据itemId得到item位置
		int itemPosition = this.items.indexOf(new ResourceItem(itemId));
		if (itemPosition < 0)
			return;
		ResourceItem item = (ResourceItem)this.items.get(itemPosition);
		
		item.buttonText = null;
		this.refreshItemView(findPositionByItemId(Math.abs(itemId.hashCode())));
	}
	
	/**
	 * Handles a mode-1 result: drops the loading marker and appends either the notice row or the
	 * new page at the end, leaving the spinner alone.
	 */
	void appendItems(List items) {
		if (this.items.contains(ResourceItem.fromId("9999"))) {
			this.items.remove(ResourceItem.fromId("9999"));
		}
		
		if (items.contains(ResourceItem.fromId("9998"))) {
			this.items.add((ResourceItem)items.get(0));
		}
		else {
			this.items.addAll(items);
		}
		this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * A present loading marker means a fetch is already in flight, so no second one starts.
	 */
	public void loadMore() {
		if (this.items.contains(new ResourceItem("9999"))) {
			return;//Prevent show trying hint multiple times
		}
	
		if (this.items.contains(ResourceItem.fromId("9998"))) {
			this.items.remove(ResourceItem.fromId("9998"));
		}
		//add a loading view item
		this.items.add(new ResourceItem("9999"));
		this.adapter.notifyDataSetChanged();
		
		new Thread(new NetResLoader(this, 1, ((ResourceItem)items.get(items.size()-2)).position)).start();
	}
	
	/**
	 * Compares each item's flag with the stored downloaded ids and redraws only rows whose flag
	 * changed; called by MainPagerAdapter.refreshTab("LOCAL").
	 */
	public void refreshDownloadedState() {
		List downloadedIds = AppUtil.getInstance().getDownloadedIds(activity);
		
		for(Object obj: this.items) {
			ResourceItem res = (ResourceItem)obj;
			if (res.downloaded != downloadedIds.contains(res.id)) {
				res.downloaded = downloadedIds.contains(res.id);
				this.refreshItemView(findPositionByItemId(res.hashCode()));
			}
		}	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (data.getBooleanExtra("IsChanged", false)) {
				List downloadedIds = AppUtil.getInstance().getDownloadedIds(activity);
				
				for(Object obj: this.items) {
					ResourceItem res = (ResourceItem)obj;
					if (res.downloaded != downloadedIds.contains(res.id)) {
						res.downloaded = downloadedIds.contains(res.id);
						this.refreshItemView(findPositionByItemId(res.hashCode()));
					}
				}
				
				this.activity.search("NET");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.activity = (MainActivity)this.getActivity();
		Bundle b = this.getArguments();
		if(b == null) {
			this.catalog = "NE";
		}
		else
			this.catalog = b.getString("RES_CATALOG");

		this.handler = new NetResHandler(this);
		
		// Inflated with attachToRoot false because the fragment manager attaches the returned
		// view.
		refreshLayout = (SwipeRefreshLayout)inflater.inflate(R.layout.fragment_netres, container,false);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light,  
                R.color.holo_orange_light, R.color.holo_red_light);  
		this.listView = (ListView) refreshLayout.findViewById(R.id.netres_listview);
		this.registerForContextMenu(listView);
		
		// The list and adapter must exist before onRefresh, which adds to the list and notifies
		// the adapter.
		items = new ArrayList();
		adapter = new NetResListAdapter(this, inflater, items);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new NetResItemClickListener(this));
		
		listView.setOnScrollListener(new NetResScrollListener(this));
		loadMoreClickListener = new RefreshOrLoadMoreClickListener(this);
		downloadClickListener = new DownloadClickListener(this);
		openClickListener = new OpenClickListener(this);
		deleteClickListener = new DeleteClickListener2(this);
		
		this.onRefresh();
		
		return refreshLayout;
	}


	@Override
	public void onRefresh() {
		// The loading marker is added only if it is missing and no refresh is already showing.
		if (!refreshLayout.isRefreshing()) {
			if (!this.items.contains(new ResourceItem("9999"))) {
				this.items.add(new ResourceItem("9999"));
			}
		}
		
		if (this.items.contains(ResourceItem.fromId("9998"))) {
			this.items.remove(ResourceItem.fromId("9998"));
		}
		
		this.adapter.notifyDataSetChanged();
		refreshLayout.setRefreshing(true);
		// Mode 0 with offset 0 loads the first page, which arrives through showItems.
		new Thread(new NetResLoader(this,0, 0)).start();
	}
}
