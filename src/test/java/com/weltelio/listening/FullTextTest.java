package com.weltelio.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h900dp")
public class FullTextTest extends AppTestBase {

	static View rowView(ListView list, int position) {
		idle();
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			idle();
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static TextView rowText(ListView list, int position) {
		View row = rowView(list, position);
		return row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.question_text);
	}

	@Test
	public void fullTextPlaysRevealsAndKeepsItsPlaceAndSettings() throws Exception {
		WorkerActivity worker = openLesson("A Morning");
		ListeningFragment f = fullText(worker);
		ListView list = (ListView) worker.findViewById(R.id.listViewRoot);
		// Blocks: title, html, sentences, their translation, image, question, sentences.
		assertEquals(7, list.getCount());
		assertTrue(f.mediaPlayer.isPlaying());
		worker.findViewById(R.id.worker_play_button).performClick();
		assertFalse(f.mediaPlayer.isPlaying());

		// The sentence being played is marked.
		f.mediaPlayer.seekTo(3000);
		f.showPlayTime("00:03/00:12");
		assertEquals(worker.getResources().getColor(R.color.SkyBlue),
				((android.graphics.drawable.ColorDrawable) rowText(list, 2).getBackground()).getColor());

		// Tapping a folded row shows its sentences; tapping one seeks to it.
		rowText(list, 2).performClick();
		Spanned text = (Spanned) rowText(list, 2).getText();
		assertTrue(text.toString().startsWith("The city wakes up early. Buses fill"));
		SentenceSpan[] spans = text.getSpans(0, text.length(), SentenceSpan.class);
		assertEquals(3, spans.length);
		spans[2].onClick(rowText(list, 2));
		idle();
		assertEquals(6000, f.mediaPlayer.getCurrentPosition());

		// EN shows every sentence, CN every translation; a tapped question shows its answer.
		f.enToggle.performClick();
		assertTrue(rowText(list, 6).getText().toString().startsWith("Soon the whole city is busy."));
		f.cnToggle.performClick();
		assertEquals(View.VISIBLE, rowView(list, 3).findViewById(R.id.cn_text).getVisibility());
		rowText(list, 5).performClick();
		TextView answer = (TextView) rowView(list, 5).findViewById(R.id.answer_text);
		assertEquals(View.VISIBLE, answer.getVisibility());
		assertEquals("答案: Buses.", answer.getText().toString());

		// A long press turns the row's words into links.
		rowText(list, 6).performLongClick();
		Spanned words = (Spanned) ((TextView) list.getAdapter().getView(6, null, list)).getText();
		assertEquals(6, words.getSpans(0, words.length(), WordSpan.class).length);
		worker.hideDictPanel();

		// The settings panel: text size and typeface, kept and applied.
		shadowOf(worker).clickMenuItem(R.id.action_setting);
		assertEquals(View.VISIBLE, worker.findViewById(R.id.settingLayout).getVisibility());
		((SeekBar) worker.findViewById(R.id.textSizeSeekbar)).setProgress(8);
		worker.findViewById(R.id.serifRadioButton).performClick();
		worker.findViewById(R.id.loopPlayCheckBox).performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(worker);
		assertEquals("18", prefs.getString("FTTextsize", ""));
		assertEquals("serif", prefs.getString("FTTypeface", ""));
		assertFalse(prefs.getBoolean("FTLoop", true));
		assertEquals(18f, rowText(list, 1).getTextSize() / worker.getResources().getDisplayMetrics().scaledDensity, 0.01);

		// Leaving keeps the place; the lesson opens there again.
		f.pausePlayer();
		f.mediaPlayer.seekTo(4000);
		idle();
		shadowOf(worker).clickMenuItem(android.R.id.home);
		assertTrue(worker.isFinishing());
		assertEquals(4000, prefs.getInt(MORNING + "_FT_CURR_POSITION", 0));
		WorkerActivity again = Robolectric.buildActivity(WorkerActivity.class, worker.getIntent()).setup().get();
		waitUntil(() -> fullText(again) != null && fullText(again).mediaPlayer != null);
		// At the start of the first sentence from there on (playing on from it).
		int resumed = fullText(again).mediaPlayer.getCurrentPosition();
		assertTrue(resumed >= 6000 && resumed < 9500);
	}
}
