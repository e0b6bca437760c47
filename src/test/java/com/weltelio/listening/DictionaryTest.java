/*
 * Drives the dictionary panel of an open lesson. A tapped word in a long-pressed row is looked up,
 * and an unknown form offers linked suggestions. A net translation and the word's audio are
 * fetched, and the word is saved once to the word book. The panel's position follows the
 * DictPosition preference. A second test calls AppUtil's lookups directly.
 */
package com.weltelio.listening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A 900dp-high screen, so more list rows are laid out as children.
 */
@Config(qualifiers = "h900dp")
public class DictionaryTest extends AppTestBase {

	static void search(WorkerActivity worker, String word) {
		EditText input = (EditText) worker.findViewById(R.id.word_edittext);
		input.setText(word);
		// Fires the keyboard's search action, as the search key would.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	static String meaning(WorkerActivity worker) {
		return ((TextView) worker.findViewById(R.id.CNWordTextView)).getText().toString();
	}

	@Test
	public void thePanelLooksUpTranslatesPlaysAndSavesWords() throws Exception {
		WorkerActivity worker = openLesson("A Morning");
		ListView list = (ListView) worker.findViewById(R.id.listViewRoot);
		String header = worker.getString(R.string.offlinedictheader);

		// A tapped word of a long-pressed row.
		list.getChildAt(1).performLongClick();
		// A fresh row view from the adapter carries the word spans that the long press added; the
		// fourth span is "story".
		TextView row = (TextView) list.getAdapter().getView(1, null, list);
		Spanned words = (Spanned) row.getText();
		words.getSpans(0, words.length(), WordSpan.class)[3].onClick(row);
		assertEquals(View.VISIBLE, worker.dictLayout.getVisibility());
		assertEquals("story", ((EditText) worker.findViewById(R.id.word_edittext)).getText().toString());
		assertEquals(header + "n. 故事", meaning(worker));

		// An unknown form: suggestions from the suffix rules, each a link.
		search(worker, "Studies");
		assertTrue(meaning(worker).contains("Not Found"));
		assertTrue(meaning(worker).endsWith("See also:  study"));
		Spanned seeAlso = (Spanned) ((TextView) worker.findViewById(R.id.CNWordTextView)).getText();
		// Clicking the first link looks that word up as if it had been searched.
		seeAlso.getSpans(0, seeAlso.length(), WordClickableSpan.class)[0].onClick(null);
		assertEquals(header + "v. 学习；研究；n. 书房", meaning(worker));

		worker.findViewById(R.id.btnMoreNetTran).performClick();
		TextView net = (TextView) worker.findViewById(R.id.MoreTranTextView);
		waitUntil(() -> net.getText().toString().startsWith(worker.getString(R.string.netdictheader) + "study\t[\"学习\"]"));

		// The word's audio is fetched once, then played from the cache.
		search(worker, "Library");
		worker.findViewById(R.id.wordplay_button).performClick();
		// The cache file is named by the Base64 of the lower-cased word, followed by .mp3.
		File audio = new File(AppUtil.wordAudioDir, Base64.encodeToString("library".getBytes(), Base64.NO_WRAP) + ".mp3");
		waitUntil(() -> audio.exists() && !AppUtil.getInstance().inProgress);
		// With the server stopped, the second play shows no toast, so it ran from the cached file.
		server.StubServer.stop();
		worker.findViewById(R.id.wordplay_button).performClick();
		idle();
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// Saved once to the word book.
		worker.findViewById(R.id.addtoscb_button).performClick();
		assertEquals(worker.getString(R.string.wordsaved), ShadowToast.getTextOfLatestToast());
		worker.findViewById(R.id.addtoscb_button).performClick();
		assertEquals(worker.getString(R.string.wordalreadyexist), ShadowToast.getTextOfLatestToast());
		// One SCB row holds the lower-cased word and its meaning.
		assertEquals(1, count("SELECT eword FROM SCB WHERE eword=? AND cntxt=?", "library", "n. 图书馆"));

		// Closed, then shown at the bottom as set.
		worker.findViewById(R.id.closedict_button).performClick();
		assertFalse(worker.isDictShown());
		PreferenceManager.getDefaultSharedPreferences(worker).edit().putString("DictPosition", "BOTTOM").commit();
		// Shown again with DictPosition set to BOTTOM, the panel is aligned to its parent's bottom
		// and not its top.
		worker.showDictPanel();
		int[] rules = ((RelativeLayout.LayoutParams) worker.dictLayout.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
	}

	@Test
	public void lookupIgnoresCaseAndSaysWhenAWordIsMissing() throws Exception {
		startApp();
		AppUtil app = AppUtil.getInstance();
		// Single letters, mixed case and plain words all match, while "cities" is absent and gives
		// the Not Found text.
		assertEquals("art. 一(个)", app.lookupWord("A"));
		assertEquals("pron. 你；你们", app.lookupWord("you"));
		assertEquals("n. 城市", app.lookupWord("CiTy"));
		assertTrue(app.lookupWord("cities").contains("Not Found"));
		// lookupWordEntry gives the dictionary's own spelling, so "Apple" comes back as "apple"; a
		// missing word gives null.
		assertEquals("apple\nn. 苹果", app.lookupWordEntry("Apple"));
		assertNull(app.lookupWordEntry("zebra"));
	}
}
