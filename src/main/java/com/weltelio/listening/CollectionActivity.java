/*
 * Shows one collection passed in through the launching intent, with its title, description,
 * chapter count and picture above a tabbed pager, and lets the user save or remove it as an
 * offline favorite. The star menu item holds the current state. toggleFavorite compares its title
 * with the favorite label and then either starts a background CollectionFetcher or deletes the
 * stored rows. onCollectionFetched, given the chapter list, writes one OfflineRes row plus one
 * Coll row per chapter and turns the star on. A toggle or a filter change sets an OK result
 * carrying IsChanged, so the caller can tell something changed.
 */
package com.weltelio.listening;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;

import java.util.Date;
import java.util.List;

public class CollectionActivity extends SherlockFragmentActivity {

	public static String TAG = "CollectionActivity";
	/**
	 * Static reference to the most recently created instance, used as the context for favorite
	 * checks, database access and toasts.
	 */
	static Context appContext = null;
	ListView listView;

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
    private CollectionPagerAdapter pagerAdapter;

    /**
     * Read from the COLLECTION_OBJ extra. The menu, fetch and delete paths all read its id and
     * fields, so they depend on onCreate getting past the AppUtil check.
     */
    ResourceItem collection;
    String parentName;
    CollectionHandler loader = null;
    
    InterstitialAd interstitialAd;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Every later step reads AppUtil, so when it is not initialized the activity is
		// handed to restartActivity and setup stops here, leaving all fields null.
		if(!AppUtil.getInstance().isInitialized()) {
			AppUtil.getInstance().restartActivity(this);
			return;	
		}
		// Set only after the AppUtil check passes, so a restarted activity never publishes itself
		// here.
		appContext = this;

		// Window features must be requested before setContentView. This one gives the action-bar
		// spinner that the fetch path turns on and off.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_collection);
		
		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		loader = new CollectionHandler(this);

		Intent intent = this.getIntent();
		collection = (ResourceItem)intent.getSerializableExtra("COLLECTION_OBJ");
		parentName = intent.getStringExtra("PARENT") ;
		
		listView = (ListView) this.findViewById(R.id.listViewRoot);
		
		tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
        viewPager = (ViewPager) this.findViewById(R.id.pager);
	
        pagerAdapter = new CollectionPagerAdapter(this, this.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        
        // Four density-independent pixels converted for the current screen, for example 8 px at a
        // density of 2.0.
        int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getResources()
                                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        
        tabStrip.setViewPager(viewPager);
        
		// ad setting
		AdView.setAppSid(this, "YOUR_APP_SID");
		AdView.setAppSec(this, "YOUR_APP_SEC");
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setListener(new CollectionAdListener(this));

        ((TextView)this.findViewById(R.id.title)).setText(collection.title);
        ((TextView)this.findViewById(R.id.desc)).setText(collection.description);
        
        TextView stat= (TextView)this.findViewById(R.id.stat);
        
        // The count line appears only for a positive total. Zero or a negative value hides it with
        // GONE, so it takes no layout space.
        if (collection.totalChapters > 0)
        	stat.setText(String.format(
        			this.getResources().getString(R.string.totalchapters), collection.totalChapters));
        else 
        	stat.setVisibility(View.GONE);
        
        AppUtil.getInstance().loadImage((ImageView)this.findViewById(R.id.pic), collection.picture);
        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// The star starts in the state stored for this collection id. The menu is kept in
		// optionsMenu so the fetch and toggle paths can update the same item later.
		boolean favorite = AppUtil.getInstance().isFavorite(appContext,collection.id);
		optionsMenu = menu;
		
		menu.add(Menu.NONE, R.id.action_favorite, 1, 
				favorite? R.string.action_unfavorite : R.string.action_favorite)
				.setIcon(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS |
				MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		// The result is marked changed right after toggling, even when the toggle has only started
		// a fetch whose outcome is not yet known.
		case R.id.action_favorite:
			this.toggleFavorite();
			this.notifyChanged();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	private Menu optionsMenu;
	
	/**
	 * Hides the spinner first. On an empty list it shows a network-failure toast and leaves the
	 * star off. Otherwise it inserts the collection's OfflineRes row, replaces its Coll rows with
	 * one row per chapter holding the chapter id and position, closes the database, and switches
	 * the star to its on state. For example, three chapters yield one OfflineRes row and three
	 * Coll rows.
	 */
	void onCollectionFetched(List chapters) {
		
		this.setSupportProgressBarIndeterminateVisibility(false);
		if (chapters.size()==0) {
			Toast.makeText(appContext, this.getResources().getString(R.string.getnetdatafailed), Toast.LENGTH_SHORT).show();
			return;
		}
		MenuItem miFav = optionsMenu.findItem(R.id.action_favorite);
		
		SQLiteDatabase db = AppUtil.getInstance().getDatabase(appContext, com.weltelio.listening.DatabaseMode.Write);
		ContentValues values = new ContentValues();
	    
		values.put("id", collection.id);
	    values.put("type", "C");
	    values.put("title", collection.title);
	    values.put("desc", collection.description);
	    values.put("pic", collection.picture);
	    values.put("createddt", AppUtil.getInstance().getDateTimeFormat().format(new Date()));

	    // Insert the new row, returning the primary key value of the new row
	    db.insert("OfflineRes", null, values);
	    
	    // Clearing the old Coll rows for this cid first means a repeated save does not leave
	    // duplicate chapter links.
	    db.delete("Coll", "cid=?", new String[]{collection.id});
	    
	    for (ResourceItem item : (List<ResourceItem>)chapters){
		    values = new ContentValues();
	
		    values.put("cid", collection.id);
		    values.put("rid", item.id);
		    values.put("position", item.position);
		    
		    db.insert("Coll", null, values);
	    }
	    
	    db.close();
	    
	    miFav.setTitle(R.string.action_unfavorite);
	    miFav.setIcon(android.R.drawable.btn_star_big_on);
	}
	
    /**
     * The star's current title decides the action. The favorite label means not saved yet, so it
     * shows the spinner and fetches chapters on a new thread. Any other title deletes this
     * collection's OfflineRes row and all its Coll rows and turns the star off at once.
     */
    private void toggleFavorite() {	
		
		MenuItem miFav = optionsMenu.findItem(R.id.action_favorite);
		
		CharSequence favorite = miFav.getTitle();
		if (favorite.equals(getString(R.string.action_favorite))){
			this.setSupportProgressBarIndeterminateVisibility(true);
			new Thread(new CollectionFetcher(this)).start();
		} else {
		
		    SQLiteDatabase db = AppUtil.getInstance().getDatabase(appContext, com.weltelio.listening.DatabaseMode.Write);
	        
		    // Define 'where' part of query.
		    String selection = "id=?";
		    
		    // Specify arguments in placeholder order.
		    String[] selectionArgs = { collection.id };

		    // Issue SQL statement.
		    db.delete("OfflineRes", selection, selectionArgs);
		    
		    // Chapter links are keyed by cid rather than id, so they need their own delete.
		    selection = "cid=?";
		    String[] selectionArgs1 = { collection.id };
		    db.delete("Coll", selection, selectionArgs1);
		    
		    db.close();
		    
		    miFav.setTitle(R.string.action_favorite);
		    miFav.setIcon(android.R.drawable.btn_star_big_off);
		}
	}
    
    /**
     * The result is delivered only when the activity finishes, and repeated calls simply overwrite
     * the same OK result.
     */
    public void notifyChanged() {
    	Intent returnIntent = new Intent();
    	returnIntent.putExtra("IsChanged", true);
    	setResult(RESULT_OK, returnIntent);        
    }
  
    /**
     * Marks the result changed, then passes the filter string to the pager adapter to refresh its
     * fragment.
     */
    public void applyFilter(String filter) {
    	
    	notifyChanged();
    	
    	pagerAdapter.refreshFragment(filter);
	}
    
}
