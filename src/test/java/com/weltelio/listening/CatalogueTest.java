/*
 * Checks the net tab's lesson list. Rows, text and pictures come from the server, a further page
 * loads when scrolling stops and a refresh goes back to the first page. After an offline start or
 * a failed request, an issue row appears whose retry button reloads the list.
 */
package com.weltelio.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class CatalogueTest extends AppTestBase {

	static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsComeFromTheServerAndPageOnScroll() throws Exception {
		MainActivity main = startApp();
		ListView list = netList(main, 1);
		assertEquals(5, list.getCount());
		android.view.View first = row(list, "A Morning in the City");
		assertEquals("A city wakes up. 城市醒来了。", text(first, R.id.desc));
		assertEquals("下载12次，大小1.8KB", text(first, R.id.stat));
		ImageView pic = (ImageView) first.findViewById(R.id.pic);
		waitUntil(() -> pic.getDrawable() != null);
		// Kept in the disk cache under the md5 of its address.
		AppUtil app = AppUtil.getInstance();
		assertNotNull(app.imageCache.get(app.md5("http://www.vendor.example/pic/city.png")));

		// Calling the list's scroll listener with the idle state asks for the next page, which
		// holds a sixth lesson.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> list.getCount() == 6 && "Asking the Way 问路".equals(((ResourceItem) list.getItemAtPosition(5)).title));

		((NetResFragment) page(main, 1)).onRefresh();
		// A refresh keeps only the first page's five rows.
		waitUntil(() -> list.getCount() == 5);
	}

	@Test
	public void offlineOrAFailedRequestShowsTheIssueRowWhoseButtonRetries() throws Exception {
		setOnline(false);
		MainActivity main = startApp();
		ListView list = netList(main, 1);
		assertEquals(main.getString(R.string.networkissue), text(list.getChildAt(0), R.id.title));

		setOnline(true);
		// Online again but with the server down, the retry gives the failed-request row, alone in
		// the list.
		server.StubServer.stop();
		list.getChildAt(0).findViewById(R.id.retrybtn).performClick();
		waitUntil(() -> main.getString(R.string.getnetdatafailed).equals(((ResourceItem) list.getItemAtPosition(0)).title));
		assertEquals(1, list.getCount());

		// With the server back, the same button loads the five lessons.
		server.StubServer.start();
		row(list, main.getString(R.string.getnetdatafailed)).findViewById(R.id.retrybtn).performClick();
		waitUntil(() -> list.getCount() == 5);
		assertNotNull(row(list, "The Library"));
	}
}
