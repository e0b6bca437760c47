/*
 * Exercises a lesson's full-text screen: playback controls, marking the sentence being played,
 * folded rows that show their sentences, the EN and CN toggles, question answers, word links, the
 * settings panel and the saved place. It also checks how a lesson is parsed into blocks and timed
 * items, and seeking to the next and previous sentence. A lesson whose audio cannot be read must
 * still show its text.
 */
package com.weltelio.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A 900dp-high screen, so more of the seven rows are laid out at once.
 */
@Config(qualifiers = "h900dp")
public class FullTextTest extends AppTestBase {

	static View rowView(ListView list, int position) {
		idle();
		// A position outside the laid-out rows is scrolled to first. It is then found by its
		// distance from the first visible row: with rows 2 to 5 shown, position 5 is child 3.
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			idle();
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static TextView rowText(ListView list, int position) {
		View row = rowView(list, position);
		// Question rows wrap their text in a layout; other rows are the TextView itself.
		return row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.question_text);
	}

	@Test
	public void fullTextPlaysRevealsAndKeepsItsPlaceAndSettings() throws Exception {
		WorkerActivity worker = openLesson("A Morning");
		ListeningFragment f = fullText(worker);
		ListView list = (ListView) worker.findViewById(R.id.listViewRoot);
		// Blocks: title, html, sentences, their translation, image, question, sentences.
		assertEquals(7, list.getCount());
		// The lesson plays from the start on opening, and the play button pauses it.
		assertTrue(f.mediaPlayer.isPlaying());
		worker.findViewById(R.id.worker_play_button).performClick();
		assertFalse(f.mediaPlayer.isPlaying());

		// The sentence being played is marked.
		f.mediaPlayer.seekTo(3000);
		// 3000 ms lies in the second sentence (2500 to 6000), which is in row 2; after
		// showPlayTime that row gets the SkyBlue background.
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
		// The third span is the third sentence, which starts at 6000 ms.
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
		// Row 6 is one sentence of six words, so it gets six word spans.
		assertEquals(6, words.getSpans(0, words.length(), WordSpan.class).length);
		worker.hideDictPanel();

		// The settings panel: text size and typeface, kept and applied.
		shadowOf(worker).clickMenuItem(R.id.action_setting);
		assertEquals(View.VISIBLE, worker.findViewById(R.id.settingLayout).getVisibility());
		((SeekBar) worker.findViewById(R.id.textSizeSeekbar)).setProgress(8);
		worker.findViewById(R.id.serifRadioButton).performClick();
		worker.findViewById(R.id.loopPlayCheckBox).performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(worker);
		// Progress 8 is stored as text size "18" and applied as 18sp, measured by dividing the
		// pixel size by scaledDensity.
		assertEquals("18", prefs.getString("FTTextsize", ""));
		assertEquals("serif", prefs.getString("FTTypeface", ""));
		// The loop box started checked, so one click stores false.
		assertFalse(prefs.getBoolean("FTLoop", true));
		assertEquals(18f, rowText(list, 1).getTextSize() / worker.getResources().getDisplayMetrics().scaledDensity, 0.01);

		// Leaving keeps the place; the lesson opens there again.
		f.pausePlayer();
		f.mediaPlayer.seekTo(4000);
		idle();
		shadowOf(worker).clickMenuItem(android.R.id.home);
		assertTrue(worker.isFinishing());
		// The home button finishes the activity and stores the paused position under the lesson id
		// plus _FT_CURR_POSITION.
		assertEquals(4000, prefs.getInt(MORNING + "_FT_CURR_POSITION", 0));
		WorkerActivity again = Robolectric.buildActivity(WorkerActivity.class, worker.getIntent()).setup().get();
		waitUntil(() -> fullText(again) != null && fullText(again).mediaPlayer != null);
		// At the start of the first sentence from there on (playing on from it).
		int resumed = fullText(again).mediaPlayer.getCurrentPosition();
		// 4000 ms is inside the second sentence (2500 to 6000), so play resumes at 6000, the next
		// sentence start. It may have played on before the check, but not past 9500.
		assertTrue(resumed >= 6000 && resumed < 9500);
	}

	@Test
	public void anUnreadableAudioFileLeavesTheTextToRead() throws Exception {
		MainActivity main = startApp();
		ListView lessons = netList(main, 1);
		download(lessons, "A Morning");
		String audio = new File(AppUtil.resDir, MORNING + "/audio.mp3").getAbsolutePath();
		// Robolectric's player throws this IOException when given this file as its source, so no
		// player is kept.
		ShadowMediaPlayer.addException(DataSource.toDataSource(audio), new IOException("unreadable"));
		click(row(lessons, "A Morning"), R.id.btnOpen);
		WorkerActivity worker = next(main);
		waitUntil(() -> fullText(worker) != null && fullText(worker).isVisible());
		ListView list = (ListView) worker.findViewById(R.id.listViewRoot);
		assertEquals(7, list.getCount());
		assertNull(fullText(worker).mediaPlayer);
		// The controls and the sentences take taps without a player.
		worker.findViewById(R.id.worker_play_button).performClick();
		worker.findViewById(R.id.worker_next_button).performClick();
		worker.findViewById(R.id.worker_prev_button).performClick();
		rowText(list, 2).performClick();
		Spanned text = (Spanned) rowText(list, 2).getText();
		text.getSpans(0, text.length(), SentenceSpan.class)[1].onClick(rowText(list, 2));
		idle();
		// None of the taps made a player.
		assertNull(fullText(worker).mediaPlayer);
	}

	@Test
	public void lessonParsingGivesBlocksTranslationsAndTimes() throws Exception {
		WorkerActivity worker = openLesson("A Morning");
		ResourceData lesson = worker.getLesson();
		String[] types = { "html", "html", "sentence", "cn", "image", "question", "sentence" };
		assertEquals(types.length, lesson.blocks.size());
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], lesson.blocks.get(i).type);
			assertEquals(i, lesson.blocks.get(i).index);
		}
		assertEquals("<center><big><b>A Morning in the City</b></big></center><br/><b>城市的早晨</b>", lesson.blocks.get(0).text);
		assertEquals("这座城市醒得很早。公交车挤满了街道，商店打开了大门。人们在上班路上买咖啡和面包。", lesson.blocks.get(3).text);
		assertEquals("Buses.", lesson.blocks.get(5).question);
		assertEquals("city.png", lesson.blocks.get(4).text);
		// One item per sentence and per other block; times in milliseconds.
		assertEquals(8, lesson.items.size());
		// The three sentences of block 2 run back to back, as items 2 to 4: 0–2500, 2500–6000 and
		// 6000–9500 ms.
		int[][] times = { { 0, 2500 }, { 2500, 6000 }, { 6000, 9500 } };
		for (int i = 0; i < 3; i++) {
			CollectionItem sentence = lesson.items.get(2 + i).sentence;
			assertEquals(times[i][0], sentence.startTime);
			assertEquals(times[i][1], sentence.endTime);
		}
		// The last item's sentence starts where the third ends and has an empty translation.
		assertEquals(9500, lesson.items.get(7).sentence.startTime);
		assertEquals("", lesson.items.get(7).sentence.translation);
		assertEquals(5, lesson.items.get(2).sentence.words.size());
	}

	@Test
	public void seekAndHighlightFollowThePosition() throws Exception {
		WorkerActivity worker = openLesson("A Morning");
		ListeningFragment f = fullText(worker);
		f.pausePlayer();
		// From, to, and whether forward: next goes to the next start, previous to the start of
		// the sentence before the one playing.
		int[][] steps = { { 1000, 2500, 1 }, { 8000, 9500, 1 }, { 7000, 2500, 0 }, { 1000, 0, 0 } };
		for (int[] step : steps) {
			f.mediaPlayer.seekTo(step[0]);
			idle();
			if (step[2] == 1) {
				f.seekToNextSentence(null);
			} else {
				f.seekToPrevSentence(null);
			}
			idle();
			assertEquals(step[1], f.mediaPlayer.getCurrentPosition());
			// Paused after each step, so playback does not move the position before the next seek.
			f.pausePlayer();
		}

		List<LessonBlock> blocks = worker.getLesson().blocks;
		f.mediaPlayer.seekTo(7000);
		idle();
		// At 7000 ms the third sentence of block 2 is marked and its block unfolded.
		f.highlightCurrentSentence();
		assertTrue(blocks.get(2).expanded);
		assertTrue(blocks.get(2).sentences.get(2).selected);
		assertFalse(blocks.get(2).sentences.get(1).selected);
		f.mediaPlayer.seekTo(10000);
		idle();
		// At 10000 ms the sentence in block 6 plays, so block 2 folds and block 6 unfolds.
		f.highlightCurrentSentence();
		assertFalse(blocks.get(2).expanded);
		assertTrue(blocks.get(6).expanded);
		// Exactly at a start that is not the current sentence's, nothing is marked.
		f.mediaPlayer.seekTo(0);
		idle();
		f.highlightCurrentSentence();
		assertFalse(blocks.get(6).expanded);
		assertEquals(null, f.currentSentence);
	}
}
