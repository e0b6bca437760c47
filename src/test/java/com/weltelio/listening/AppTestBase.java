/*
 * Shared setup and helpers for the app's Robolectric tests. server.StubServer is started once per
 * class and again after each test. Before each test, AppUtil's pending flag and current item are
 * reset and every media source is made to report 12000 ms. The helpers drive the UI as a user
 * would: start the app, find pages, lists and rows, click, answer dialogs and wait, running the
 * main looper in between so posted work lands.
 */
package com.weltelio.listening;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The host's part of every test: the content server stand-in, media info for the player (as a
 * device's decoder would give it), and the app started from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Ids of two lessons and a collection that the tests use; they also name lesson folders under
	 * AppUtil.resDir and rows in OfflineRes.
	 */
	static final String MORNING = "8C41712B30BA4BA7A802267A3DABCC80";
	static final String LIBRARY = "79BB446F0D8F486AAD74FADFB4A64BC4";
	static final String DAILY = "652A4C74270540C39B46061218901C35";

	@BeforeClass
	public static void startServer() throws Exception {
		server.StubServer.start();
	}

	@Before
	public void newProcess() {
		// The app's singleton outlives a test here, as it would not outlive the app's process.
		AppUtil.getInstance().pending = false;
		AppUtil.getInstance().currentItem = null;
		// Every player gets a 12000 ms clip with no preparation delay, whatever its source, and
		// the sentence times in the tests lie within it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
	}

	@After
	public void restartServer() throws Exception {
		// Tests may stop the server, so it is started again for the next one.
		server.StubServer.start();
	}

	/** Runs the main looper, in real time, until the condition holds (at most 10 s). */
	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before each check lets results posted to the main thread arrive, and the
			// sleep gives background threads time to run.
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds and shows the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity takes the intent off the queue, so each call returns the next
		// activity started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The launcher activity, run until it hands over to the main screen. */
	static MainActivity startApp() throws ClassNotFoundException {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The welcome screen is done once it is finishing; next then builds the activity it
		// started.
		waitUntil(welcome::isFinishing);
		return next(welcome);
	}

	/** The fragment of a pager page. */
	static Fragment page(FragmentActivity activity, int position) {
		// FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + position,
		// so a page's fragment is found by that tag.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** The list of a net tab, once its rows have come. */
	static ListView netList(MainActivity main, int position) {
		return loaded((ListView) page(main, position).getView().findViewById(R.id.netres_listview));
	}

	/** The list, once its rows have come in place of the wait bar. */
	static ListView loaded(ListView list) {
		// A first row with id "9999" is the wait bar, so the list has not loaded yet.
		waitUntil(() -> list.getCount() > 0 && !((ResourceItem) list.getItemAtPosition(0)).id.equals("9999"));
		return list;
	}

	static ListView localList(MainActivity main) {
		// The local tab's list is the first child of page 0's view.
		return (ListView) ((android.view.ViewGroup) page(main, 0).getView()).getChildAt(0);
	}

	/** The shown row whose title starts with the given text. */
	static View row(ListView list, String title) {
		// Only rows laid out as children are searched, so a title scrolled out of view is not
		// found and the call fails.
		idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.title);
			if (text != null && text.getText().toString().startsWith(title)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	static void click(View row, int id) {
		row.findViewById(id).performClick();
		idle();
	}

	/** Answers the dialog shown last. */
	static void answer(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		idle();
	}

	/** Downloads a lesson from a net tab's list, confirming the mobile network warning. */
	static void download(ListView list, String title) {
		click(row(list, title), R.id.btnDown);
		answer(DialogInterface.BUTTON_POSITIVE);
		// The download has ended, whether it worked or failed, once AppUtil no longer reports it
		// pending.
		waitUntil(() -> !AppUtil.getInstance().isPending());
	}

	/** Downloads a lesson of the first catalogue and opens it from its row. */
	static WorkerActivity openLesson(String title) throws ClassNotFoundException {
		MainActivity main = startApp();
		ListView list = netList(main, 1);
		download(list, title);
		click(row(list, title), R.id.btnOpen);
		WorkerActivity worker = next(main);
		// The lesson is ready once the FullText fragment exists and has made its player.
		waitUntil(() -> fullText(worker) != null && fullText(worker).mediaPlayer != null);
		return worker;
	}

	static ListeningFragment fullText(WorkerActivity worker) {
		return (ListeningFragment) worker.getSupportFragmentManager().findFragmentByTag("FullText");
	}

	static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is mobile, which brings up the warning that download confirms. Passing false
		// makes it disconnected, though still marked available.
		NetworkInfo info = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, online);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** The rows of a query on the app's database. */
	static int count(String sql, String... args) {
		SQLiteDatabase db = AppUtil.getInstance().getDatabase(AppUtil.appContext, DatabaseMode.Read);
		Cursor c = db.rawQuery(sql, args);
		int n = c.getCount();
		c.close();
		// The cursor and the database are closed on every call, so counts can be taken between UI
		// steps.
		db.close();
		return n;
	}
}
