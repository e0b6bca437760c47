package com.weltelio.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {

	@Test
	public void welcomeShowsTheVersionCopiesTheDictionaryAndHandsOver() throws Exception {
		long start = System.currentTimeMillis();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("1.0", ((TextView) welcome.findViewById(R.id.versiontext)).getText().toString());
		waitUntil(welcome::isFinishing);
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertEquals(4, new File(welcome.getFilesDir(), "WelteLio/Dict").list().length);
		assertEquals(MainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// The app's singleton holds on to the application, not to the finished welcome screen.
		assertSame(welcome.getApplication(), AppUtil.appContext);
	}

	@Test
	public void tabsFollowTapsAndSwipesAndBackTwiceExits() throws Exception {
		MainActivity main = startApp();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		PagerSlidingTabStrip strip = (PagerSlidingTabStrip) main.findViewById(R.id.tabs);
		LinearLayout tabs = strip.tabsContainer;
		String[] names = main.getResources().getStringArray(R.array.ResCataName);
		assertEquals(names.length, tabs.getChildCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		// Nothing downloaded and a network: the first catalogue.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());

		tabs.getChildAt(2).performClick();
		idle();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		assertFalse(tabs.getChildAt(1).isSelected());

		pager.setCurrentItem(0, false);
		idle();
		assertTrue(tabs.getChildAt(0).isSelected());
		assertEquals(0, strip.currentPosition);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.PressAgainMsg), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuLinksOpenTheStoreOrSayThereIsNone() throws Exception {
		MainActivity main = startApp();
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_support));
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.weltelio.listening", store.getDataString());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(main).clickMenuItem(R.id.action_didareading);
		assertEquals("Could not connect Market", ShadowToast.getTextOfLatestToast());
	}
}
