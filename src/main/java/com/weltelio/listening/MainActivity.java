/*
 * Main screen holding the category pager and its tab strip, an overflow menu and a double-press
 * back exit. The menu opens the vocabulary, settings and feedback screens or two store pages.
 * Category names and codes are loaded into static arrays at the start of onCreate, before the
 * pager adapter is created. At start it jumps to the second page when nothing is stored offline
 * and a network is available. search passes a key to the adapter to refresh its tab.
 */
package com.weltelio.listening;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;

public class MainActivity extends SherlockFragmentActivity {

	
	public static String TAG = "MainActivity";
	
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
	
	/**
	 * Static fields that are reloaded from resources on every onCreate. They stay null until a
	 * MainActivity has been created.
	 */
	public static String[] cataNames;
	public static String[] cataCodes;

	InterstitialAd interstitialAd;
	
	/**
	 * Time window in milliseconds within which a second back press counts as exit.
	 */
	long backPressInterval = 2000;
	/**
	 * Starts at zero, so the first press is always outside the window and only shows the hint.
	 */
	long lastBackPress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);

		cataNames = getResources().getStringArray(R.array.ResCataName);
		cataCodes = getResources().getStringArray(R.array.ResCataCode);

		setContentView(R.layout.activity_main);
		
		setTheme(R.style.Theme_Sherlock_Light);
		context = this;
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
        
        // Initialize the ViewPager and set an adapter
        
        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
        viewPager = (ViewPager) this.findViewById(R.id.pager);
	
        pagerAdapter = new MainPagerAdapter(this, this.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        
        // Four density-independent pixels converted to pixels for the gap between pages.
        int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getResources()
                                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        
        tabStrip.setViewPager(viewPager);

		// ad setting
		AdView.setAppSid(this, "YOUR_APP_SID");
		AdView.setAppSec(this, "YOUR_APP_SEC");
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setListener(new MainAdListener(this));
		
		// Opens on page index 1 only when the offline store is empty and a network is connected.
		// Otherwise the pager stays on page 0.
		if (AppUtil.getInstance().countOfflineRes(this)==0 &&
				AppUtil.getInstance().isNetworkConnected(this))
		{
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.action_vocab, 2, R.string.action_vocab).setShowAsAction(
	            MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		menu.add(Menu.NONE, R.id.action_feedback, 3, R.string.action_feedback).setShowAsAction(
	            MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		menu.add(Menu.NONE, R.id.action_support, 4, R.string.action_support).setShowAsAction(
	            MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		menu.add(Menu.NONE, R.id.action_didareading, 4, R.string.action_didareading).setShowAsAction(
	            MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		menu.add(Menu.NONE, R.id.action_setting, 5, R.string.action_setting).setShowAsAction(
	            MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Back must be pressed twice within backPressInterval. Presses at 0 ms and 1500 ms exit, but a
	 * second press at 2500 ms only shows the hint again and restarts the window. On exit AppUtil
	 * is released before finishing. Back is consumed in both cases, so the default back handling
	 * never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)   
	{  
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {   
	        switch (keyCode)   
	        {       
	        case KeyEvent.KEYCODE_BACK:   
	           
	        	long now = System.currentTimeMillis();
	        	if((now - lastBackPress) >= backPressInterval) {
	        		
	        		Toast.makeText(this, R.string.PressAgainMsg, Toast.LENGTH_SHORT).show();
	        		lastBackPress = now;
	        	} else {
	        		AppUtil.getInstance().release();
	        		this.finish();
	        	}
	            return true;   
	        }   
	      
	    }   
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.action_vocab:
			startActivity(new Intent(this, VocabActivity.class));
			return true;
	
		case R.id.action_setting:
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
			
		case R.id.action_feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			return true;
			
		case R.id.action_support:
			intent = new Intent(Intent.ACTION_VIEW);
			// Opens this app's own store page. Without a store app, startActivity throws
			// ActivityNotFoundException, which is caught and shown as a long toast.
			intent.setData(Uri.parse("market://details?id="+ this.getPackageName()));

			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e){
				Toast.makeText(this, "Could not connect Market", Toast.LENGTH_LONG).show();
			}
			return true;
			
		case R.id.action_didareading:
			intent = new Intent(Intent.ACTION_VIEW);
			// Same pattern for a fixed other package id.
			intent.setData(Uri.parse("market://details?id=com.example.reading"));

			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e){
				Toast.makeText(this, "Could not connect Market", Toast.LENGTH_LONG).show();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	Context context = null;
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	public void search(String key) {
		pagerAdapter.refreshTab(key);
	}
	
}
