/*
 * Supplies the collection screen's tab pages. When the activity's parentName is NET there is one
 * page listing all items. Otherwise page 0 is the downloaded list and page 1 is the all list. Each
 * page is a ResourceFragment built from the activity's collection id. instantiateItem records the
 * tag each page's fragment gets, so refreshFragment can later find the live fragment by tag and
 * ask it to reload its download state.
 */
package com.weltelio.listening;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.Hashtable;
import java.util.Map;

class CollectionPagerAdapter extends FragmentPagerAdapter 
{
    final CollectionActivity activity;

	FragmentManager fragmentManager;
		/**
		 * Maps page position, as a boxed Integer, to fragment tag. It is filled only as pages are
		 * instantiated, so refreshFragment finds nothing for a page not yet created.
		 */
		private Map tags = new Hashtable();;
		
		public String makeFragmentTag(int viewId, int index) 
		{
		    // Builds the tag form FragmentPagerAdapter gives its fragments when item ids equal
		    // positions; e.g. view id 5 and index 1 give android:switcher:5:1.
		    return "android:switcher:" + viewId + ":" + index;
		}
		
		public void refreshFragment(String catalog)
		{
			if(catalog.equals("NET"))
			{
				// tags.get(0) autoboxes to Integer 0, matching the keys put by instantiateItem; a
				// missing tag or fragment skips the refresh.
				Fragment netfrag = fragmentManager.findFragmentByTag((String)tags.get(0));
				if (netfrag != null) {
				     ((ResourceFragment) netfrag).refreshDownloadState();
				}
			}
			if(catalog.equals("LOCAL"))
			{
				// Position 1 exists only when parentName is not NET, so in NET mode this lookup
				// finds nothing.
				Fragment offlinefrag = fragmentManager.findFragmentByTag((String)tags.get(1));
				if (offlinefrag != null) {
				     ((ResourceFragment) offlinefrag).refreshDownloadState();
				}
			}
		}
		
		public CollectionPagerAdapter(CollectionActivity act,FragmentManager fm) 
		{
			super(fm);
			activity = act;
			fragmentManager = fm; 
		}

		@Override
		public int getCount() 
		{
			return activity.parentName.equals("NET")?1:2;
		}

		@Override
		public Fragment getItem(int position) 
		{
			if(activity.parentName.equals("NET"))
				return ResourceFragment.newInstance("ALL",activity.collection.id);
			return position==0?ResourceFragment.newInstance("DOWNLOADED",activity.collection.id):ResourceFragment.newInstance("ALL",activity.collection.id);
		}
		
		@Override
		public CharSequence getPageTitle(int position) 
		{   
			if(activity.parentName.equals("NET"))
				return activity.getResources().getString(R.string.all);
			return position==0?activity.getResources().getString(R.string.offline):activity.getResources().getString(R.string.all);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
		    // The tag is recorded before super creates or reuses the fragment for this position.
		    tags.put(position, makeFragmentTag(container.getId(), position));		       		    
		    Object obj = super.instantiateItem(container, position);
		    return  obj;
		}

}
