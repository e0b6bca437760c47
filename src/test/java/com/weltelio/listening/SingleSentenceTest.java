package com.weltelio.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h900dp")
public class SingleSentenceTest extends AppTestBase {

	static SingleSentenceFragment singleSentence(WorkerActivity worker) {
		return (SingleSentenceFragment) worker.getSupportFragmentManager().findFragmentByTag("SingleSentence");
	}

	static View current(SingleSentenceFragment f) {
		idle();
		return f.findCurrentView();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void singleSentencePlaysOneSentenceAndScoresTheDictation() throws Exception {
		WorkerActivity worker = openLesson("A Morning");
		shadowOf(worker).clickMenuItem(R.id.action_singlesentence);
		idle();
		SingleSentenceFragment f = singleSentence(worker);
		assertEquals(8, ((ListView) f.getView().findViewById(R.id.listViewRoot)).getCount());
		// The first sentence is selected and plays by itself.
		assertEquals(2, f.currentSentence.index);
		assertTrue(f.mediaPlayer.isPlaying());
		f.pausePlayback();
		f.mediaPlayer.seekTo(1250);
		f.progressHandler.sendEmptyMessage(0);
		idle();
		assertEquals(50, ((ProgressBar) f.getView().findViewById(R.id.workerPlayProgressBar)).getProgress());
		f.mediaPlayer.seekTo(2600);
		f.progressHandler.sendEmptyMessage(0);
		idle();
		assertEquals(100, ((ProgressBar) f.getView().findViewById(R.id.workerPlayProgressBar)).getProgress());
		assertEquals(0, f.mediaPlayer.getCurrentPosition());
		assertFalse(f.mediaPlayer.isPlaying());

		f.getView().findViewById(R.id.worker_next_button).performClick();
		idle();
		assertEquals(3, f.currentSentence.index);
		assertEquals(2500, f.mediaPlayer.getCurrentPosition());
		f.getView().findViewById(R.id.worker_prev_button).performClick();
		assertEquals(2, f.currentSentence.index);

		// Words are blanks until tapped.
		assertEquals("___ ____ _____ __ _____.", text(current(f), R.id.ENTV));
		Spanned blanks = (Spanned) ((TextView) current(f).findViewById(R.id.ENTV)).getText();
		blanks.getSpans(4, 8, ClickableWordSpan.class)[0].onClick(current(f));
		assertEquals("___ city _____ __ _____.", text(current(f), R.id.ENTV));
		f.getView().findViewById(R.id.bEN_tgbtn).performClick();
		assertEquals("The city wakes up early.", text(current(f), R.id.ENTV));
		f.getView().findViewById(R.id.bCN_tgbtn).performClick();
		assertEquals(View.VISIBLE, current(f).findViewById(R.id.CNTV).getVisibility());
		assertEquals("这座城市醒得很早。", text(current(f), R.id.CNTV));

		// Dictation: the answer box and its accuracy score.
		f.getView().findViewById(R.id.bWT_tgbtn).performClick();
		EditText answer = (EditText) current(f).findViewById(R.id.WriteTextEditText);
		assertEquals(View.VISIBLE, answer.getVisibility());
		answer.setText("The city wakes up early.");
		current(f).findViewById(R.id.WriteTextSubmitBtn).performClick();
		assertEquals("准确率:100%", text(current(f), R.id.scoreTV));

		// Its own settings panel.
		shadowOf(worker).clickMenuItem(R.id.action_setting);
		assertTrue(f.isSettingsVisible());
		((android.widget.SeekBar) f.getView().findViewById(R.id.textSizeSeekbar)).setProgress(14);
		assertEquals("24", PreferenceManager.getDefaultSharedPreferences(worker).getString("SSTextsize", ""));
		f.hideSettings();

		// The selected sentence is kept; full text comes back.
		f.getView().findViewById(R.id.worker_next_button).performClick();
		shadowOf(worker).clickMenuItem(R.id.action_fulltext);
		idle();
		assertEquals(0, worker.mode);
		assertTrue(fullText(worker).isVisible());
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(worker).getInt(MORNING + "_SS_CURR_POSITION", -1));
		shadowOf(worker).clickMenuItem(R.id.action_singlesentence);
		idle();
		assertEquals(3, f.currentSentence.index);

		// Leaving from here stops its player.
		shadowOf(worker).clickMenuItem(android.R.id.home);
		assertNull(f.mediaPlayer);
	}

	@Test
	public void accuracyIsTheShareOfLetterPairsInCommon() {
		assertEquals(1.0, AppUtil.similarity(AppUtil.letterPairs("the city"), AppUtil.letterPairs("the city")), 0);
		assertEquals(0.5, AppUtil.similarity(AppUtil.letterPairs("abc"), AppUtil.letterPairs("abd")), 0);
		// A pair matches once only.
		assertEquals(2.0 / 3, AppUtil.similarity(AppUtil.letterPairs("aaa"), AppUtil.letterPairs("aa")), 1e-9);
		assertEquals(0.0, AppUtil.similarity(AppUtil.letterPairs("city"), AppUtil.letterPairs("")), 0);
	}
}
