package com.weltelio.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTestBase {

	/** Taps the shown preference row of that title. */
	static void tap(ListView list, String title) {
		idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(android.R.id.title);
			if (text != null && text.getText().toString().equals(title)) {
				list.performItemClick(list.getChildAt(i), i + list.getFirstVisiblePosition(), 0);
				break;
			}
		}
		idle();
	}

	static void choose(ListView list, String title, int item) {
		tap(list, title);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void settingsChangeTheSamplesAndTheMobileNetworkWarning() throws Exception {
		MainActivity main = startApp();
		// The main menu offers it.
		RoboMenu menu = new RoboMenu(main);
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertEquals(main.getString(R.string.action_setting), menu.findItem(R.id.action_setting).getTitle().toString());
		shadowOf(main).clickMenuItem(R.id.action_setting);
		SettingsActivity settings = next(main);
		ListView list = (ListView) settings.findViewById(android.R.id.list);
		choose(list, settings.getString(R.string.typeface), 1);
		assertEquals("serif", PreferenceManager.getDefaultSharedPreferences(settings).getString("FTTypeface", ""));
		assertEquals(Typeface.SERIF, ((TextView) list.findViewById(R.id.SampleTV)).getTypeface());

		list.setSelection(list.getCount() - 1);
		idle();
		choose(list, settings.getString(R.string.textsize), 5);
		assertEquals("24", PreferenceManager.getDefaultSharedPreferences(settings).getString("SSTextsize", ""));
		TextView sample = (TextView) list.getChildAt(list.getChildCount() - 2).findViewById(R.id.SampleTV);
		assertEquals(settings.getString(R.string.sssample), sample.getText().toString());
		assertEquals(24f, sample.getTextSize() / settings.getResources().getDisplayMetrics().scaledDensity, 0.01);

		// Off, the mobile network warning no longer comes before a download.
		tap(list, settings.getString(R.string.net3gwarn));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("Net3GWarn", true));
		ListView net = netList(main, 1);
		click(row(net, "A Morning"), R.id.btnDown);
		waitUntil(() -> !AppUtil.getInstance().isPending());
		assertEquals(1, count("SELECT id FROM OfflineRes"));
	}
}
