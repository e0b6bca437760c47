/*
 * Hosts a lesson screen that swaps between a full-text fragment and a single-sentence fragment,
 * tracked by mode (0 and 1) and found by the tags "FullText" and "SingleSentence". loadLesson
 * decrypts and parses the lesson's data.xml into a ResourceData. Its blocks list drives paragraph
 * display, and its items list holds one entry per sentence or non-sentence block; openLessonFile
 * then shows the full text. A dictionary panel overlays the fragments: showDictPanel and
 * hideDictPanel toggle it, and searchWord looks up the typed word and, when it is not found,
 * offers suffix-rule suggestions as clickable links. onCreate reads the lesson id from the intent
 * and starts an InitThread with the progress spinner on.
 */
package com.weltelio.listening;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class WorkerActivity extends SherlockFragmentActivity {
	public static String TAG = "WorkerActivity";
	private ResourceData lessonData;
	/**
	 * 0 selects the full-text fragment and 1 the single-sentence one; it decides which fragment
	 * gets settings calls and the Back key, and which menu item starts disabled.
	 */
	public int mode = 0;
	public Boolean flag = false;
	MenuItem fullTextMenuItem, singleSentenceMenuItem;
	WeakActivityHandler handler = null;
	RelativeLayout dictLayout = null;
	/**
	 * Set to this activity in onCreate and held statically after that.
	 */
	static Context sInstance = null;
	/**
	 * Mirrors dictLayout visibility; set only by showDictPanel and hideDictPanel.
	 */
	private boolean dictShown;
	EditText wordEditText;
	private ImageButton closeDictButton;
	private TextView cnWordTextView;
	TextView moreTranTextView;
	private Button moreNetTranButton;
	private Button cnWinMinusButton, cnWinPlusButton;
	LayoutAnimationController layoutAnimation;
	/**
	 * Replaced in onCreate by the "RESID" intent extra before InitThread starts; loadLesson uses
	 * it as the lesson key, the resource folder name and the decryption id.
	 */
	private String resId = "1B43AF494572384DB4711EB5C75E914D";

	/**
	 * Builds lookup candidates by swapping a known suffix for its replacement. A rule from AppUtil
	 * applies when its key is one to four characters long and equals the word's ending: the ending
	 * is cut off and the rule's value appended. The result is kept only if the dictionary at
	 * baseDir/Dict/dict returns text without "Not Found". For example, a rule with key "ies" and
	 * value "y" turns "studies" into "study". Keys of other lengths never match, and two rules
	 * yielding the same word add it twice.
	 */
	private List findSuggestions(String word) {
		word = word.toLowerCase(Locale.US);
		List suggestions = new ArrayList();
		DictReader dict = new DictReader(AppUtil.baseDir + File.separator + "Dict"
				+ File.separator + "dict");
		// An ending longer than the word is left as "", which no key of that length can equal, so
		// short words skip the longer rules.
		String s1 = word.length() >= 1 ? word
				.substring(word.length() - 1) : "";
		String s2 = word.length() >= 2 ? word.substring(word.length() - 2)
				: "";
		String s3 = word.length() >= 3 ? word.substring(word.length() - 3)
				: "";
		String s4 = word.length() >= 4 ? word.substring(word.length() - 4)
				: "";
		List suffixRules = AppUtil.getInstance().getSuffixRules();
		for (StringPair pair : (List<StringPair>) suffixRules) {
			String newWord = "";
			if (pair.key.length() == 1 && s1.equals(pair.key)) {
				// The word must be longer than the key so the stem is not empty; a word equal to
				// the key leaves newWord as "" and is skipped below.
				if (word.length() > 1) {
					newWord = word.substring(0, word.length() - 1) + pair.value;
				}
			} else if (pair.key.length() == 2 && s2.equals(pair.key)) {
				if (word.length() > 2) {
					newWord = word.substring(0, word.length() - 2) + pair.value;
				}
			} else if (pair.key.length() == 3 && s3.equals(pair.key)) {
				if (word.length() > 3) {
					newWord = word.substring(0, word.length() - 3) + pair.value;
				}
			} else if (pair.key.length() == 4 && s4.equals(pair.key)) {
				if (word.length() > 4) {
					newWord = word.substring(0, word.length() - 4) + pair.value;
				}
			}
			if (newWord.length() > 0) {
				String transResult = dict.lookup(newWord);
				if (transResult.indexOf("Not Found") == -1) {
					suggestions.add(newWord);
				}
			}
		}
		return suggestions;
	}

	/**
	 * Turns "mm:ss.fff" into milliseconds, e.g. "01:02.345" gives 1*60000 + 2*1000 + 345 = 62345.
	 * With three colon fields the first field is removed and adds nothing. Digits past the third
	 * after the dot are dropped, so "01:02.34567" also gives 62345. The text must hold a colon and
	 * a dot, or substring throws.
	 */
	private static int parseTimestamp(String t) {
		if (t.split(":").length == 3) {
			t = t.substring(t.indexOf(":") + 1);
		}
		String mm = t.substring(0, t.indexOf(":"));
		String ss = t.substring(t.indexOf(":") + 1, t.indexOf("."));
		String ms = t.substring(t.indexOf(".") + 1);
		if (ms.length() > 3) {
			ms = ms.substring(0, 3);
		}
		int mssum = Integer.parseInt(mm) * 60 * 1000 + Integer.parseInt(ss)
				* 1000;
		mssum = mssum + Integer.parseInt(ms);
		return mssum;
	}

	public void clearTitle() {
		this.setTitle("");
	}

	/**
	 * Hides the dictionary panel, then opens the settings of the fragment for the given mode;
	 * other modes, or a fragment not yet added, do nothing.
	 */
	public void refreshCurrentFragment(int mode) {
		hideDictPanel();
		if (mode == 0) {
			ListeningFragment f = (ListeningFragment) getSupportFragmentManager()
					.findFragmentByTag("FullText");
			if (f != null) {
				f.showSettings();
			}
		} else if (mode == 1) {
			SingleSentenceFragment f = (SingleSentenceFragment) getSupportFragmentManager()
					.findFragmentByTag("SingleSentence");
			if (f != null) {
				f.showSettings();
			}
		}
	}

	/**
	 * Puts a word from an entry into the dictionary panel and looks it up. When the panel is open
	 * and the box already holds that word, it returns without a second lookup. Otherwise the panel
	 * is opened if needed, the cursor is put after the word and searchWord runs.
	 */
	public void applyWordEntry(CollectionItem2 item) {
		if (this.dictShown) {
			String editWord = this.wordEditText.getText().toString().trim();
			if (item.name.equals(editWord)) {
				return;
			}
		} else {
			showDictPanel();
		}
		this.wordEditText.setText(item.name);
		this.wordEditText.setSelection(item.name.length());
		searchWord();
	}

	/**
	 * Prefixes the text with the netdictheader string; any exception while setting it is logged
	 * and swallowed.
	 */
	public void showNetTranslation(String text) {
		try {
			this.moreTranTextView.setText(getResources().getString(
					R.string.netdictheader)
					+ text);
		} catch (Exception e) {
			Log.e(TAG, "show net tran text exception:" + e.getMessage());
		}
	}

	/**
	 * Needs loadLesson to have run first. The full text is shown only when at least one block was
	 * parsed and the audio file exists at path plus audioFile; the spinner onCreate turned on is
	 * cleared in either case.
	 */
	public void openLessonFile() {
		File file = new File(lessonData.path + lessonData.audioFile);
		if (lessonData.blocks.size() > 0 && file.exists()) {
			this.mode = 0;
			showFullText();
		} else {
			Toast.makeText(this, "File not found.", Toast.LENGTH_LONG).show();
		}
		this.setSupportProgressBarIndeterminateVisibility(false);
	}

	public ResourceData getLesson() {
		return this.lessonData;
	}

	/**
	 * Builds lessonData in two passes. The first parses the decrypted data.xml into a list of
	 * paragraph blocks, each sentence block holding its CollectionItem sentences. The second
	 * inserts a title block and flattens the list into lessonData.blocks and lessonData.items,
	 * renumbering both from zero.
	 */
	public void loadLesson() {
		this.lessonData = new ResourceData();
		this.lessonData.key = resId;
		this.lessonData.text = "";
		this.lessonData.translation = "";
		this.lessonData.blocks = new ArrayList();
		this.lessonData.items = new ArrayList();
		// First-pass numbering starting at 1; the second pass overwrites every block index.
		int index = 1;
		List paragraphs = new ArrayList();
		// Ends with a separator so data.xml and the audio file name can be appended directly.
		this.lessonData.path = AppUtil.resDir + File.separator + lessonData.key
				+ File.separator;
		InputStream in = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			in = new ByteArrayInputStream(AppUtil.getInstance()
					.decryptResource(resId, lessonData.path + "data.xml"));
			// The whole file is decrypted into memory with resId and parsed as UTF-8.
			parser.setInput(in, "UTF-8");
			LessonBlock para = null;
			CollectionItem item = null;
			int eventType = parser.getEventType();
			// Holds the most recent start tag name; text events are routed by it.
			String name = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String ns;
				switch (eventType) {
				// Every other event type falls through to the empty START_DOCUMENT case and is
				// ignored.
				default:
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equals("sentence")) {
						// The new item is filled by the en, cn and position text that follows and
						// is added to its block when the sentence tag closes.
						item = new CollectionItem();
						item.selected = false;
					} else if (name.equals("block")) {
						para = new LessonBlock();
						para.index = index;
						index++;
						// Attribute order matters: the first attribute is read as the block type
						// and, for question blocks, the second as the question.
						para.type = parser.getAttributeValue(0);
						para.translationVisible = false;
						// Only sentence blocks get a sentences list, so sentence elements are
						// expected inside sentence-type blocks alone.
						if (para.type.equals("sentence")) {
							para.sentences = new ArrayList();
						} else if (para.type.equals("question")) {
							para.question = parser.getAttributeValue(1);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					ns = parser.getName();
					if (ns.equals("sentence")) {
						para.sentences.add(item);
					} else if (ns.equals("block")) {
						paragraphs.add(para);
					}
					// Clearing the name keeps whitespace text between an end tag and the next
					// start tag from overwriting the last field.
					name = "";
					break;
				case XmlPullParser.TEXT:
					ns = parser.getText();
					// Null text becomes "" so the string calls below do not fail.
					if (ns == null) {
						ns = "";
					}
					if (name.equals("title_en")) {
						this.lessonData.text = ns;
					} else if (name.equals("title_cn")) {
						this.lessonData.translation = ns;
					} else if (name.equals("source")) {
						this.lessonData.source = ns;
					} else if (name.equals("publish_datetime")) {
						this.lessonData.publishTime = ns;
					} else if (name.equals("resfile")) {
						this.lessonData.audioFile = ns;
					} else if (name.equals("en")) {
						item.text = ns;
					} else if (name.equals("cn")) {
						item.translation = ns;
					} else if (name.equals("position")) {
						// Position text is "start - end", split at the first hyphen; e.g.
						// "00:01.000 - 00:03.500" gives startTime 1000 and endTime 3500.
						String start = ns.substring(0, ns.indexOf("-")).trim();
						String end = ns.substring(ns.indexOf("-") + 1).trim();
						item.startTime = parseTimestamp(start);
						item.endTime = parseTimestamp(end);
					} else if (name.equals("block")) {
						if (para.type.equals("html") || para.type.equals("question")
								|| para.type.equals("image")) {
							// Escaped markup is turned back into tags. "&gt;" is replaced only
							// when "&lt;" is present.
							if (ns.indexOf("&lt;") > -1) {
								ns = ns.replaceAll("&lt;", "<").replaceAll(
										"&gt;", ">");
							}
							para.text = ns;
						}
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// A parse failure is logged and stops the loop; paragraphs collected up to that point
			// are still used below.
			Log.e(TAG, "Exception in Parser xml msg=" + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e2) {
				}
			}
		}
		// The title block goes first. text and translation default to "" when the XML lacks them.
		LessonBlock titleBlock = new LessonBlock();
		titleBlock.index = 0;
		titleBlock.type = "html";
		titleBlock.translationVisible = false;
		// The title is wrapped in centred, large bold HTML; the translation line is added only
		// when it is not empty.
		titleBlock.text = "<center><big><b>" + lessonData.text + "</b></big></center>";
		if (!lessonData.translation.equals("")) {
			titleBlock.text = titleBlock.text + "<br/><b>" + lessonData.translation + "</b>";
		}
		// Inserted at the front so it becomes block 0 and item 0.
		paragraphs.add(0, titleBlock);
		// paragraphs and sentence items are numbered separately
		index = 0;
		int itemIndex = 0;
		try {
			// Each sentence block adds one item per sentence and, when any translation is
			// non-empty, a "cn" block right after it. Every other block adds itself and one item.
			// For example, a title, a sentence block with two translated sentences and an html
			// block give blocks title 0, sentence 1, cn 2, html 3. The items are title 0,
			// sentences 1 and 2, and html 3.
			Iterator it = paragraphs.iterator();
			while (it.hasNext()) {
				LessonBlock block = (LessonBlock) it.next();
				block.index = index;
				index++;
				block.played = false;
				if (block.type.equals("sentence")) {
					LessonBlock item = null;
					LessonBlock cnBlock = null;
					StringBuffer ts = new StringBuffer();
					StringBuffer cn = new StringBuffer();
					for (CollectionItem ci : block.sentences) {
						// A missing translation becomes "" so the length check and concatenation
						// below never see null.
						if (ci.translation == null) {
							ci.translation = "";
						}
						item = new LessonBlock();
						item.index = itemIndex;
						itemIndex++;
						item.type = block.type;
						// The item gets its own CollectionItem, with words split by AppUtil,
						// rather than the parsed one from block.sentences.
						item.sentence = new CollectionItem();
						item.sentence.text = ci.text;
						item.sentence.translation = ci.translation;
						item.sentence.startTime = ci.startTime;
						item.sentence.endTime = ci.endTime;
						item.sentence.words = AppUtil.splitWords(ci.text);
						item.translationVisible = false;
						item.hidden = false;
						item.selected = false;
						item.enVisible = false;
						item.answerVisible = false;
						item.played = false;
						item.highlighted = false;
						item.expanded = false;
						item.text = ci.text;
						item.note = "";
						item.remark = "";
						this.lessonData.items.add(item);
						// The block's English text is every sentence followed by a space;
						// translations are joined with no separator.
						ts.append(ci.text + " ");
						if (ci.translation.length() > 0) {
							cn.append(ci.translation);
						}
					}
					block.text = ts.toString();
					block.selected = false;
					block.expanded = false;
					String cnx = cn.toString();
					// Adding the sentence block before its cn block keeps the translation directly
					// after it in display order.
					this.lessonData.blocks.add(block);
					if (cnx.length() > 0) {
						cnBlock = new LessonBlock();
						cnBlock.index = index;
						index++;
						cnBlock.type = "cn";
						cnBlock.text = cnx;
						cnBlock.translationVisible = false;
						cnBlock.answerVisible = false;
						cnBlock.enVisible = false;
						cnBlock.selected = false;
						cnBlock.hidden = false;
						cnBlock.played = false;
						cnBlock.highlighted = false;
						cnBlock.expanded = false;
						this.lessonData.blocks.add(cnBlock);
					}
				} else {
					// Non-sentence blocks start selected; question blocks also start with hidden
					// and answerVisible false.
					block.selected = true;
					block.expanded = false;
					if (block.type.equals("question")) {
						block.hidden = false;
						block.answerVisible = false;
					}
					LessonBlock item = new LessonBlock();
					item.index = itemIndex;
					itemIndex++;
					item.type = block.type;
					item.text = block.text;
					item.question = block.question;
					item.translationVisible = false;
					item.answerVisible = false;
					item.hidden = false;
					item.played = false;
					item.highlighted = false;
					item.expanded = false;
					this.lessonData.items.add(item);
					this.lessonData.blocks.add(block);
				}
			}
		} catch (Exception e) {
			// Blocks and items added before a failure stay in lessonData.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the entry animation for the dictionary panel: a 180 ms fade-in played together with
	 * a 60 ms slide down from one own height above. The layout's children start in order, each
	 * delayed by half the animation length after the previous one.
	 */
	protected LayoutAnimationController createLayoutAnimation() {
		AnimationSet set = new AnimationSet(true);
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(180);
		set.addAnimation(anim);
		anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(60);
		set.addAnimation(anim);
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	/**
	 * Only acts while the panel is hidden. The "DictPosition" preference, "TOP" by default, pins
	 * the panel to the top or bottom. addRule with 0 removes the opposite alignment first so both
	 * rules are not active at once, and any other value leaves the current rules. The cursor is
	 * moved to the end of the word box.
	 */
	public void showDictPanel() {
		if (this.dictLayout.getVisibility() != View.VISIBLE) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			String dictPosition = prefs.getString("DictPosition", "TOP");
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.dictLayout
					.getLayoutParams();
			if (dictPosition.equals("TOP")) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else if (dictPosition.equals("BOTTOM")) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			this.dictLayout.setLayoutParams(lp);
			this.dictLayout.setLayoutAnimation(layoutAnimation);
			this.dictLayout.setVisibility(View.VISIBLE);
			this.dictShown = true;
			this.wordEditText.setSelection(this.wordEditText.getText()
					.toString().length());
		}
	}

	/**
	 * Only acts while the panel is visible: it closes the soft keyboard, hides the panel and
	 * clears the full-text fragment's selection. Screen and settings changes call it first so the
	 * panel is closed before the fragment changes.
	 */
	public void hideDictPanel() {
		if (this.dictLayout.getVisibility() == View.VISIBLE) {
			InputMethodManager imManager = (InputMethodManager) wordEditText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imManager.hideSoftInputFromWindow(
					this.wordEditText.getWindowToken(), 0);
			this.dictLayout.setVisibility(View.GONE);
			this.dictShown = false;
			ListeningFragment f1 = (ListeningFragment) getSupportFragmentManager()
					.findFragmentByTag("FullText");
			if (f1 != null) {
				f1.clearSelection();
			}
		}
	}

	public boolean isDictShown() {
		return this.dictShown;
	}

	/**
	 * Makes the full-text fragment the visible one. When no fragment has the tag "FullText" it is
	 * created and added; otherwise the existing one is shown and its onStart is called directly. A
	 * present single-sentence fragment gets onStop and is hidden. mode is not changed here, so
	 * callers set it. Menu items are null-checked because the options menu may not exist yet.
	 */
	public void showFullText() {
		hideDictPanel();
		ListeningFragment fullTextFragment = (ListeningFragment) getSupportFragmentManager()
				.findFragmentByTag("FullText");
		SingleSentenceFragment singleSentenceFragment = (SingleSentenceFragment) getSupportFragmentManager()
				.findFragmentByTag("SingleSentence");
		if (fullTextFragment == null) {
			fullTextFragment = new ListeningFragment();
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			if (singleSentenceFragment != null) {
				singleSentenceFragment.onStop();
				trans.hide(singleSentenceFragment);
			}
			trans.add(R.id.worker_content_frame, fullTextFragment, "FullText");
			trans.commit();
		} else {
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			if (singleSentenceFragment != null) {
				singleSentenceFragment.onStop();
				trans.hide(singleSentenceFragment);
			}
			trans.show(fullTextFragment);
			trans.commit();
			fullTextFragment.onStart();
		}
		if (this.fullTextMenuItem != null) {
			this.fullTextMenuItem.setEnabled(false);
		}
		if (this.singleSentenceMenuItem != null) {
			this.singleSentenceMenuItem.setEnabled(true);
		}
	}

	/**
	 * Mirror of showFullText for the single-sentence fragment, except that the full-text fragment
	 * is stopped through cleanUp rather than onStop.
	 */
	public void showSingleSentence() {
		hideDictPanel();
		SingleSentenceFragment singleSentenceFragment = (SingleSentenceFragment) getSupportFragmentManager()
				.findFragmentByTag("SingleSentence");

		ListeningFragment fullTextFragment = (ListeningFragment) getSupportFragmentManager()
				.findFragmentByTag("FullText");

		if (singleSentenceFragment == null) {
			singleSentenceFragment = new SingleSentenceFragment();
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			if (fullTextFragment != null) {
				fullTextFragment.cleanUp();
				trans.hide(fullTextFragment);
			}
			trans.add(R.id.worker_content_frame, singleSentenceFragment,
					"SingleSentence");
			trans.commit();
		} else {
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			if (fullTextFragment != null) {
				fullTextFragment.cleanUp();
				trans.hide(fullTextFragment);
			}
			trans.show(singleSentenceFragment);
			trans.commit();
			singleSentenceFragment.onStart();
		}
		if (this.singleSentenceMenuItem != null) {
			this.singleSentenceMenuItem.setEnabled(false);
		}
		if (this.fullTextMenuItem != null) {
			this.fullTextMenuItem.setEnabled(true);
		}
	}

	/**
	 * Stops whichever fragments have been added; used before the activity finishes or is
	 * destroyed.
	 */
	public void stopFragments() {
		SingleSentenceFragment singleSentenceFragment = (SingleSentenceFragment) getSupportFragmentManager()
				.findFragmentByTag("SingleSentence");

		ListeningFragment fullTextFragment = (ListeningFragment) getSupportFragmentManager()
				.findFragmentByTag("FullText");
		if (singleSentenceFragment != null) {
			singleSentenceFragment.onStop();
		}
		if (fullTextFragment != null) {
			fullTextFragment.cleanUp();
		}
	}

	/**
	 * Looks up the trimmed word; an empty box does nothing. When the result contains "Not Found",
	 * suffix suggestions are appended after " See also:" as clickable links that each carry their
	 * word. Otherwise only the header and result are shown. The net translation view is then
	 * cleared and hidden and the keyboard closed.
	 */
	public void searchWord() {
		String word = this.wordEditText.getText().toString().trim();
		if ((word != null) && !(word.equals(""))) {
			String transResult = AppUtil.getInstance().lookupWord(word);
			String header = getResources().getString(R.string.offlinedictheader);
			if (transResult.contains("Not Found")) {
				List suggestions = findSuggestions(word);
				if (suggestions.size() > 0) {
					StringBuffer seeAlso = new StringBuffer();
					for (Object suggestion : suggestions) {
						seeAlso.append(" " + suggestion);
					}
					String text = header + transResult + " See also: "
							+ seeAlso.toString();
					SpannableStringBuilder builder = new SpannableStringBuilder(
							text);
					// "also: " is six characters, so the search starts just after it, at the space
					// placed before the first suggestion; each next search starts from the
					// previous match.
					int start = text.indexOf("also: ") + 6;
					for (Object suggestion : suggestions) {
						WordClickableSpan clickableSpan = new WordClickableSpan(
								this, (String) suggestion);
						start = text.indexOf((String) suggestion, start);
						int end = start + ((String) suggestion).length();
						builder.setSpan(clickableSpan, start, end,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					this.cnWordTextView.setText(builder);
					// LinkMovementMethod is needed for the clickable spans to react to taps.
					this.cnWordTextView.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else {
					this.cnWordTextView.setText(header + transResult);
				}
			} else {
				this.cnWordTextView.setText(header + transResult);
			}
			this.moreTranTextView.setText("");
			this.moreTranTextView.setVisibility(View.GONE);

			InputMethodManager imManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imManager.hideSoftInputFromWindow(
					this.wordEditText.getWindowToken(), 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WorkerActivity.sInstance = this;
		// Window features must be requested before setContentView, so this call comes first.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_worker);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Created once here so showDictPanel can attach it each time the panel opens.
		this.layoutAnimation = createLayoutAnimation();
		this.dictLayout = (RelativeLayout) findViewById(R.id.DictLayout);
		this.closeDictButton = (ImageButton) findViewById(R.id.closedict_button);
		this.closeDictButton.setOnClickListener(new WorkerStartListener(this));

		this.cnWinPlusButton = (Button) findViewById(R.id.btnCNWinPlus);
		// The height buttons start hidden.
		this.cnWinPlusButton.setVisibility(View.GONE);
		this.cnWinPlusButton.setOnClickListener(new WorkerHeightListener(this));

		this.cnWinMinusButton = (Button) findViewById(R.id.btnCNWinMinus);
		this.cnWinMinusButton.setVisibility(View.GONE);
		this.cnWinMinusButton
				.setOnClickListener(new ShrinkHeightClickListener(this));

		this.wordEditText = (EditText) findViewById(R.id.word_edittext);
		this.wordEditText
				.setOnEditorActionListener(new SearchEditorActionListener(this));
		this.cnWordTextView = (TextView) findViewById(R.id.CNWordTextView);
		this.moreTranTextView = (TextView) findViewById(R.id.MoreTranTextView);
		this.moreNetTranButton = (Button) findViewById(R.id.btnMoreNetTran);
		this.moreNetTranButton
				.setOnClickListener(new TranslateClickListener(this));
		ImageButton wordStoreButton = (ImageButton) findViewById(R.id.wordplay_button);
		wordStoreButton.setOnClickListener(new WordStoreClickListener(this));
		ImageButton saveWordBtn = (ImageButton) findViewById(R.id.addtoscb_button);
		saveWordBtn.setOnClickListener(new SaveWordClickListener(this));

		this.handler = new WeakActivityHandler(this);
		this.mode = 0;
		// The intent's lesson id replaces the default resId before the background InitThread
		// starts.
		this.resId = this.getIntent().getStringExtra("RESID");
		clearTitle();
		// The spinner stays on until openLessonFile clears it.
		setSupportProgressBarIndeterminateVisibility(true);
		new InitThread(this).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getSupportMenuInflater().inflate(R.menu.worker, menu);

		// The first two menu entries are taken as the full-text and single-sentence items and kept
		// so showFullText and showSingleSentence can toggle them.
		this.fullTextMenuItem = menu.getItem(0);
		this.singleSentenceMenuItem = menu.getItem(1);
		if (this.mode == 0) {
			this.fullTextMenuItem.setEnabled(false);
			this.singleSentenceMenuItem.setEnabled(true);
		} else if (this.mode == 1) {
			this.singleSentenceMenuItem.setEnabled(false);
			this.fullTextMenuItem.setEnabled(true);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy");
		// Fragments are stopped before the activity is torn down.
		stopFragments();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the dictionary panel, then the current mode's settings panel; only
		// when neither is open does the default handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.dictShown) {
				hideDictPanel();
				return true;
			} else {
				if (this.mode == 0) {
					ListeningFragment f = (ListeningFragment) getSupportFragmentManager()
							.findFragmentByTag("FullText");
					if (f != null && f.isSettingsVisible()) {
						f.hideSettings();
						return true;
					}
				} else if (this.mode == 1) {
					SingleSentenceFragment f = (SingleSentenceFragment) getSupportFragmentManager()
							.findFragmentByTag("SingleSentence");
					if (f != null && f.isSettingsVisible()) {
						f.hideSettings();
						return true;
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up stops both fragments before finishing.
			stopFragments();
			finish();
			return true;
		case R.id.action_setting:
			refreshCurrentFragment(this.mode);
			return true;
		case R.id.action_fulltext:
			// Switching only happens when the mode differs, so choosing the current view again
			// does nothing.
			if (this.mode != 0) {
				this.mode = 0;
				showFullText();
			}
			return true;
		case R.id.action_singlesentence:
			if (this.mode != 1) {
				this.mode = 1;
				showSingleSentence();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
