/*
 * Follows a collection from the net tab to the local tab and back. Its screen shows the title, the
 * chapter count and the chapters, and a chapter is downloaded. The favourite item saves the
 * collection with its chapters. Opened from the local tab, a second page lists what is downloaded;
 * a chapter is deleted there before the collection is unsaved.
 */
package com.weltelio.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CollectionTest extends AppTestBase {

	static CollectionActivity open(Activity from, ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		// peekNextStartedActivity leaves the intent queued, so returnTo can still take it and hand
		// the result back.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		return Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
	}

	static ListView pageList(CollectionActivity activity, int position) {
		return loaded((ListView) ((ViewGroup) page(activity, position).getView()).getChildAt(0));
	}

	static void returnTo(Activity caller, CollectionActivity activity) {
		Intent request = shadowOf(caller).getNextStartedActivity();
		// The collection screen's result code and intent reach the caller as onActivityResult
		// would receive them, and the local list then shows the change.
		shadowOf(caller).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		idle();
	}

	@Test
	public void aCollectionIsListedDownloadedSavedAndRemoved() throws Exception {
		MainActivity main = startApp();
		ListView st = netList(main, 2);
		CollectionActivity fromNet = open(main, st, 0);
		assertEquals("Daily Conversations 日常对话", ((TextView) fromNet.findViewById(R.id.title)).getText().toString());
		assertEquals("共3章", ((TextView) fromNet.findViewById(R.id.stat)).getText().toString());
		// Opened from the net tab, the collection has one page only.
		assertEquals(1, ((ViewPager) fromNet.findViewById(R.id.pager)).getAdapter().getCount());
		ListView all = pageList(fromNet, 0);
		assertEquals(3, all.getCount());
		download(all, "At the Market");
		assertTrue(new File(AppUtil.resDir, "9AE6417D7933475395F0C4E064DC9C6E/data.xml").exists());

		shadowOf(fromNet).clickMenuItem(R.id.action_favorite);
		// Saving is waited for: the collection is stored with type C, and its three chapters go
		// into Coll.
		waitUntil(() -> count("SELECT id FROM OfflineRes WHERE id=? AND type=?", DAILY, "C") == 1);
		assertEquals(3, count("SELECT rid FROM Coll WHERE cid=?", DAILY));
		returnTo(main, fromNet);
		ListView local = localList(main);
		// The local tab lists the saved collection and the downloaded chapter.
		assertEquals(2, local.getCount());

		// From the local tab: the downloaded page and the whole list.
		int position = ((ResourceItem) local.getItemAtPosition(0)).type.equals("C") ? 0 : 1;
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0, false);
		idle();
		// The two local rows may come in either order, so the collection's position is taken from
		// its type before it is opened.
		CollectionActivity fromLocal = open(main, local, position);
		assertEquals(2, ((ViewPager) fromLocal.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(3, pageList(fromLocal, 1).getCount());
		ListView downloaded = pageList(fromLocal, 0);
		assertEquals(1, downloaded.getCount());
		click(row(downloaded, "At the Market"), R.id.btnDel);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, downloaded.getCount());
		// Deleting the chapter also drops its type U record.
		assertEquals(0, count("SELECT id FROM OfflineRes WHERE type=?", "U"));

		shadowOf(fromLocal).clickMenuItem(R.id.action_favorite);
		assertEquals(0, count("SELECT id FROM OfflineRes"));
		assertEquals(0, count("SELECT rid FROM Coll"));
		returnTo(main, fromLocal);
		assertEquals(0, local.getCount());
	}
}
