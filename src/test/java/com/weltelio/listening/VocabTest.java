package com.weltelio.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class VocabTest extends AppTestBase {

	static String[] words(ListView list) {
		String[] words = new String[list.getCount()];
		for (int i = 0; i < words.length; i++) {
			words[i] = ((VocabItem) list.getItemAtPosition(i)).word;
		}
		return words;
	}

	@Test
	public void theWordBookShowsSortsAndDeletesSavedWords() throws Exception {
		MainActivity main = startApp();
		SQLiteDatabase db = AppUtil.getInstance().getDatabase(main, DatabaseMode.Write);
		String[][] saved = { { "coffee", "2026-05-01 10:00:00" }, { "apple", "2026-05-03 10:00:00" }, { "market", "2026-05-02 10:00:00" } };
		for (String[] word : saved) {
			ContentValues values = new ContentValues();
			values.put("eword", word[0]);
			values.put("cntxt", AppUtil.getInstance().lookupWord(word[0]));
			values.put("createddt", word[1]);
			db.insert("SCB", null, values);
		}
		db.close();

		shadowOf(main).clickMenuItem(R.id.action_vocab);
		VocabActivity vocab = next(main);
		ListView list = (ListView) vocab.findViewById(R.id.listViewRoot);
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
		org.junit.Assert.assertArrayEquals(new String[] { "apple", "market", "coffee" }, words(list));

		// A tap shows the meaning; play fetches the audio.
		View first = list.getChildAt(0);
		first.performClick();
		TextView meaning = (TextView) first.findViewById(R.id.cn_text);
		assertEquals(View.VISIBLE, meaning.getVisibility());
		assertEquals("n. 苹果", meaning.getText().toString());
		first.findViewById(R.id.play_button).performClick();
		waitUntil(() -> !AppUtil.getInstance().inProgress);
		assertTrue(new java.io.File(AppUtil.wordAudioDir).list().length == 1);

		shadowOf(vocab).clickMenuItem(R.id.action_sortbyalpha);
		org.junit.Assert.assertArrayEquals(new String[] { "apple", "coffee", "market" }, words(list));
		shadowOf(vocab).clickMenuItem(R.id.action_sortbyalpha);
		org.junit.Assert.assertArrayEquals(new String[] { "market", "coffee", "apple" }, words(list));
		shadowOf(vocab).clickMenuItem(R.id.action_sortbydatetime);
		org.junit.Assert.assertArrayEquals(new String[] { "apple", "market", "coffee" }, words(list));
		shadowOf(vocab).clickMenuItem(R.id.action_sortbydatetime);
		org.junit.Assert.assertArrayEquals(new String[] { "coffee", "market", "apple" }, words(list));

		// Edit mode by long press: select all, delete.
		idle();
		list.getChildAt(0).performLongClick();
		assertNotNull(vocab.actionMode);
		idle();
		View decor = vocab.getWindow().getDecorView();
		decor.findViewById(R.id.action_selectall).performClick();
		idle();
		for (int i = 0; i < 3; i++) {
			assertTrue(((android.widget.CheckBox) list.getChildAt(i).findViewById(R.id.cb1)).isChecked());
		}
		decor.findViewById(R.id.action_delete).performClick();
		idle();
		assertEquals(0, list.getCount());
		assertEquals(0, count("SELECT eword FROM SCB"));
	}
}
