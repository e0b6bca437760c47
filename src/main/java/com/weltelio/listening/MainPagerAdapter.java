/*
 * Supplies the main pager's tabs from MainActivity.cataNames and cataCodes. The code "LC" gets a
 * LocalResFragment, and every other code gets a NetResFragment for that catalog. Since
 * FragmentPagerAdapter creates and keeps the fragments itself, instantiateItem records the tag
 * each page is stored under. refreshTab later uses those tags to find live fragments and refresh
 * them.
 */
package com.weltelio.listening;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.Hashtable;
import java.util.Map;

public class MainPagerAdapter extends FragmentPagerAdapter {
	@SuppressWarnings("rawtypes")
	private Map fragmentTags;
	FragmentManager fragmentManager;
	final MainActivity activity;
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.fragmentTags = new Hashtable();
		this.activity = activity;
		this.fragmentManager = fm;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Recorded on every instantiation, so the map holds a tag for each page created so far;
		// pages never created have no entry.
		fragmentTags.put(position, this.makeFragmentTag(container.getId(), position));
		return super.instantiateItem(container, position);
	}
	
	public String makeFragmentTag(int viewId, int idx) {
        // This matches the tag format FragmentPagerAdapter gives its fragments, which is what lets
        // findFragmentByTag find them; for example, container id 42 and page 1 give
        // "android:switcher:42:1".
        return "android:switcher:" + viewId + ":" + idx;
    }
	
	@SuppressWarnings("unchecked")
	public void refreshTab(String prefix) {
		// Page 0 is cast to LocalResFragment, so the "LC" code must be first in cataCodes.
		if (prefix.equals("NET")) {
			Fragment localResFragment = fragmentManager.
					findFragmentByTag((String)this.fragmentTags.get(0));
			if (localResFragment != null)
				((LocalResFragment)localResFragment).refresh();
		}
		else if (prefix.equals("LOCAL")) {
			// Pages from 1 up are treated as NetResFragments and updated in place; a page whose
			// fragment is not found is skipped.
			for (int i=1; i < this.getCount(); i++) {
				Fragment netResFragment = fragmentManager.
						findFragmentByTag((String)this.fragmentTags.get(i));
				if (netResFragment != null)
					((NetResFragment)netResFragment).refreshDownloadedState();
			}
		}
	}
	
	//FragmentPagerAdapter methods Override ...
	@Override
	public CharSequence getPageTitle(int position) {
		// The position must be within cataNames, and cataCodes must be at least as long for
		// getItem.
		return MainActivity.cataNames[position];
	}

	@Override
	public int getCount() {
		return MainActivity.cataNames.length;
	}

	@Override
	public Fragment getItem(int position) {
		return MainActivity.cataCodes[position].equals("LC") ? 
				LocalResFragment.newInstance() : 
				NetResFragment.newInstance(MainActivity.cataCodes[position]);
	}
}
