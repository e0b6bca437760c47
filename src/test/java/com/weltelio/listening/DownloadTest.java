/*
 * Covers downloading lessons from the net tab. One test checks the button's progress, the unpacked
 * folder, the OfflineRes record, the local tab row, the download counter and the report to the
 * server. Others check that only one download runs at a time, that a failure restores the button,
 * that a download survives a refresh which drops its row, and that deleting works from the local
 * or the net tab.
 */
package com.weltelio.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class DownloadTest extends AppTestBase {

	@Test
	public void downloadShowsItsProgressUnpacksRecordsAndReports() throws Exception {
		MainActivity main = startApp();
		ListView list = netList(main, 1);
		// The background work waits until the button has shown the start of the download.
		List<Runnable> held = new ArrayList<>();
		// Background work is queued in held instead of run, until the executor is reset.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		click(row(list, "A Morning"), R.id.btnDown);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0%", ((Button) row(list, "A Morning").findViewById(R.id.btnDown)).getText().toString());
		ShadowPausedAsyncTask.overrideExecutor(null);
		// The default executor is back before the held tasks run, each on its own thread, so any
		// work they start runs normally.
		held.forEach(task -> new Thread(task).start());
		waitUntil(() -> !AppUtil.getInstance().isPending());

		assertTrue(new File(AppUtil.resDir, MORNING + "/data.xml").exists());
		assertEquals(1, count("SELECT id FROM OfflineRes WHERE id=? AND type=?", MORNING, "U"));
		View row = row(list, "A Morning");
		assertEquals(View.VISIBLE, row.findViewById(R.id.btnOpen).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.btnDown).getVisibility());
		assertEquals(1, localList(main).getCount());
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("DownloadCount", 0));

		// The report reaches the server, which counts it.
		String stat = ((TextView) row.findViewById(R.id.stat)).getText().toString();
		// The statistic reads 下载N次…, so the count lies between the second character and 次:
		// "下载12次，大小1.8KB" gives 12.
		int before = Integer.parseInt(stat.substring(2, stat.indexOf('次')));
		// The report runs in the background, so the list is refreshed until the server's count is
		// one higher; each refresh waits for its five rows.
		waitUntil(() -> {
			((NetResFragment) page(main, 1)).onRefresh();
			waitUntil(() -> list.getCount() == 5);
			String now = ((TextView) row(list, "A Morning").findViewById(R.id.stat)).getText().toString();
			return now.startsWith("下载" + (before + 1) + "次");
		});
	}

	@Test
	public void oneDownloadAtATimeAndAFailureRestoresTheButton() throws Exception {
		MainActivity main = startApp();
		ListView list = netList(main, 1);
		View morning = row(list, "A Morning"), library = row(list, "The Library");
		// The download's background work waits until the clicks below are done.
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		// The Morning download is started but held, so it stays pending while the other clicks are
		// tried.
		click(morning, R.id.btnDown);
		answer(DialogInterface.BUTTON_POSITIVE);
		// A second lesson is refused while one is pending.
		click(library, R.id.btnDown);
		assertEquals(main.getString(R.string.limitsingledownloadtask), ShadowToast.getTextOfLatestToast());
		click(morning, R.id.btnDown);
		assertEquals(main.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());
		// A row that the list hands back for the downloading lesson acts on that lesson.
		list.getAdapter().getView(0, library, list);
		// getView(0, library, list) rebinds the library row to position 0, the downloading lesson,
		// so its button reports that it is downloading; getView(1, ...) then binds it back to The
		// Library.
		click(library, R.id.btnDown);
		assertEquals(main.getString(R.string.downloading), ShadowToast.getTextOfLatestToast());
		list.getAdapter().getView(1, library, list);

		// The held download then runs against a stopped server and fails: the failure toast
		// appears, the button gets back its plain label and no OfflineRes record is left.
		server.StubServer.stop();
		ShadowPausedAsyncTask.overrideExecutor(null);
		held.forEach(task -> new Thread(task).start());
		waitUntil(() -> !AppUtil.getInstance().isPending());
		assertEquals("下载失败, 请重试!", ShadowToast.getTextOfLatestToast());
		assertEquals(main.getString(R.string.download),
				((Button) row(list, "A Morning").findViewById(R.id.btnDown)).getText().toString());
		assertEquals(0, count("SELECT id FROM OfflineRes"));
	}

	@Test
	@Config(qualifiers = "h900dp")
	public void aRefreshThatDropsTheDownloadingLessonLetsTheDownloadFinish() throws Exception {
		MainActivity main = startApp();
		ListView list = netList(main, 1);
		// The idle scroll loads the second page, whose sixth row is the lesson started below.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> list.getCount() == 6 && "Asking the Way 问路".equals(((ResourceItem) list.getItemAtPosition(5)).title));
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		click(row(list, "Asking the Way"), R.id.btnDown);
		answer(DialogInterface.BUTTON_POSITIVE);
		// The refresh shows the first page only, without the lesson on the second.
		((NetResFragment) page(main, 1)).onRefresh();
		waitUntil(() -> list.getCount() == 5);
		ShadowPausedAsyncTask.overrideExecutor(null);
		held.forEach(task -> new Thread(task).start());
		waitUntil(() -> !AppUtil.getInstance().isPending());
		// The lesson from the dropped page is still recorded once its download ends.
		assertEquals(1, count("SELECT id FROM OfflineRes WHERE id=?", "B692B623E392465A81EF35AD0B2C43DC"));
	}

	@Test
	public void localTabOpensAndDeletesDownloadedLessons() throws Exception {
		MainActivity main = startApp();
		ListView list = netList(main, 1);
		download(list, "The Library");
		ListView local = localList(main);
		View row = row(local, "The Library");

		click(row, R.id.btnOpen);
		// Opening passes the lesson id to the next activity as the RESID extra.
		assertEquals(LIBRARY, shadowOf(main).getNextStartedActivity().getStringExtra("RESID"));

		click(row, R.id.btnDel);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, local.getCount());
		// Deleting removes the lesson's folder under resDir and its record.
		assertFalse(new File(AppUtil.resDir, LIBRARY).exists());
		assertEquals(0, count("SELECT id FROM OfflineRes"));
		// The net tab's row offers the download again.
		assertEquals(View.VISIBLE, row(list, "The Library").findViewById(R.id.btnDown).getVisibility());
	}

	@Test
	public void aDownloadedRowInANetTabOffersDelete() throws Exception {
		MainActivity main = startApp();
		ListView list = netList(main, 1);
		download(list, "A Morning");
		click(row(list, "A Morning"), R.id.btnDel);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Deleting from the net tab swaps the row back to its download button.
		assertEquals(View.VISIBLE, row(list, "A Morning").findViewById(R.id.btnDown).getVisibility());
		assertEquals(View.GONE, row(list, "A Morning").findViewById(R.id.btnDel).getVisibility());
		assertFalse(new File(AppUtil.resDir, MORNING).exists());
		assertEquals(0, count("SELECT id FROM OfflineRes"));
	}
}
