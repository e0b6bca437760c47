/*
 * Single-sentence listening screen: it plays the lesson's audio file and lists lesson.items, with
 * at most one sentence block current, expanded and played from its startTime to its endTime.
 * PlaybackProgressThread, started by prepareAudio, posts to progressHandler while audio plays, and
 * updateProgress moves the progress bar and pauses, rewinds or loops at the sentence end. The
 * listener classes hold this fragment and read and write its package-private fields and call its
 * methods, so those fields are state shared with them. onCreateView must run first because it
 * builds the player, views and adapter that every other method uses. When the activity's mode is
 * 1, onStart reselects the saved or first sentence; onStop saves the position and releases the
 * player.
 */
package com.weltelio.listening;

import android.app.Service;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class SingleSentenceFragment extends SherlockFragment {

	public static String TAG = "SingleSentenceFragment";

	/**
	 * Set in onCreateView from getActivity(); the seek bar listeners also use it as the
	 * preferences context.
	 */
	WorkerActivity activity;
	ListView listView;
	ItemAdapter adapter;
	/**
	 * Lesson from the activity; its items list is both the adapter's data and the list that block
	 * indexes point into.
	 */
	ResourceData lesson;

	/**
	 * Cover shown together with the settings panel; its touch listener closes the panel.
	 */
	private FrameLayout coverLayout;
	RelativeLayout settingLayout;
	TextView textSizeLabel, lineSpaceLabel;
	private SeekBar textSizeSeekbar;
	private SeekBar lineSpaceSeekbar;
	private RadioGroup fontRadioGroup;
	RadioButton sansRadioButton, serifRadioButton, monoRadioButton;
	private RadioGroup dictPositionGroup;
	RadioButton dictTopRadioButton, dictBottomRadioButton;
	private CheckBox loopPlayCheckBox;
	private CheckBox autoPlayCheckBox;

	private ImageButton playButton, prevButton, nextButton;
	private ToggleButton cnToggle, enToggle, writeToggle;
	private android.widget.ProgressBar playProgressBar;

	/**
	 * Null before prepareAudio and after releasePlayer; the polling thread loops only while this
	 * is non-null.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Selected block or null; only selectSentence assigns a block here, and only one of type
	 * "sentence".
	 */
	LessonBlock currentSentence;
	WeakHandler progressHandler = null;
	View.OnClickListener sentenceClickListener = null;
	View.OnClickListener writeSubmitListener = null;
	Animation fadeInAnimation = null;
	AlphaAnimation dimAnimation = null, restoreAnimation = null;
	LayoutAnimationController listAnimation;

	/**
	 * The sentence values come from the SS preference keys and the text values from the FT keys;
	 * loadSettings fills all of them, and the seek bar listeners change the sentence ones.
	 */
	float sentenceTextSize, textSize, sentenceLineSpacing, textLineSpacing;
	Typeface sentenceTypeface, textTypeface;
	private String dictPosition;

	int selectedIndex = -1;
	/**
	 * autoPlay makes selectSentence start playback at once; loopPlay makes updateProgress restart
	 * the sentence when it reaches its end.
	 */
	boolean autoPlay = false, loopPlay = false;

	/**
	 * Maps a block index to its adapter position by comparing getItemId row by row. It returns 0
	 * when no row matches.
	 */
	private int positionOfId(long id) {
		int position = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemId(i) == id) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * Redraws a single row in place by letting the adapter rebind the visible child view, with no
	 * full notifyDataSetChanged. For example, with first visible position 3, position 5 rebinds
	 * child 2. Rows that are off screen are bound by the adapter when they scroll into view.
	 */
	private void refreshRow(int position) {
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		if (position < first || position > last) {
			// row is off screen, nothing to redraw
		} else {
			View view = listView.getChildAt(position - first);
			listView.getAdapter().getView(position, view, listView);
		}
	}

	/**
	 * Reads each preference into the fields and sets the settings widgets to match. It runs at the
	 * end of onCreateView and again each time the panel opens. Sizes and spacing are stored as
	 * strings, so a value that does not parse makes Float.parseFloat throw.
	 */
	private void loadSettings() {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(activity);
		autoPlay = sharedPref.getBoolean("SSAutoPlay", true);
		autoPlayCheckBox.setChecked(autoPlay);
		loopPlay = sharedPref.getBoolean("SSLoop", false);
		loopPlayCheckBox.setChecked(loopPlay);
		textTypeface = AppUtil.getInstance()
				.getTypeface(sharedPref.getString("FTTypeface", "sans"));
		textSize = Float.parseFloat(sharedPref.getString("FTTextsize", "16"));
		textLineSpacing = Float.parseFloat(sharedPref.getString("FTLinespace",
				"1"));
		sentenceTypeface = AppUtil.getInstance().getTypeface(
				sharedPref.getString("SSTypeface", "monospace"));
		// Typefaces are compared by reference with the Typeface constants, so a radio button is
		// checked only when getTypeface returns one of those same objects; otherwise no button
		// changes.
		if (sentenceTypeface == Typeface.SANS_SERIF) {
			sansRadioButton.setChecked(true);
		} else if (sentenceTypeface == Typeface.SERIF) {
			serifRadioButton.setChecked(true);
		} else if (sentenceTypeface == Typeface.MONOSPACE) {
			monoRadioButton.setChecked(true);
		}
		sentenceTextSize = Float
				.parseFloat(sharedPref.getString("SSTextsize", "20"));
		textSizeLabel.setText("文字大小: " + sentenceTextSize);
		// The bar holds size - 10, the inverse of TextSizeSeekBarListener; the default 20 gives
		// progress 10. A changed progress can fire that listener, which writes the value back.
		textSizeSeekbar.setProgress((int) sentenceTextSize - 10);
		sentenceLineSpacing = Float.parseFloat(sharedPref.getString(
				"SSLinespace", "1.5"));
		lineSpaceLabel.setText("行间距: "
				+ String.format("%.1f", sentenceLineSpacing));
		// The bar holds (spacing - 1) * 10 truncated, so 1.5 gives 5.
		lineSpaceSeekbar.setProgress((int) ((sentenceLineSpacing - 1) * 10));
		dictPosition = sharedPref.getString("DictPosition", "BOTTOM");
		// A value other than TOP or BOTTOM leaves both buttons unchanged.
		if (dictPosition.equals("TOP")) {
			dictTopRadioButton.setChecked(true);
		} else if (dictPosition.equals("BOTTOM")) {
			dictBottomRadioButton.setChecked(true);
		}
	}

	/**
	 * Acts only on a sentence block: it flips enVisible and rebinds that row.
	 */
	final void toggleChinese() {
		if (currentSentence != null && currentSentence.type.equals("sentence")) {
			currentSentence.enVisible = !currentSentence.enVisible;
			refreshRow(positionOfId(currentSentence.index));
		}
	}

	final void toggleEnglish() {
		if (currentSentence != null && currentSentence.type.equals("sentence")) {
			currentSentence.hidden = !currentSentence.hidden;
			refreshRow(positionOfId(currentSentence.index));
		}
	}

	/**
	 * Opens or closes the writing area through toggleWriteArea, then rebinds the row so it follows
	 * the new flag.
	 */
	final void toggleWriting() {
		if (currentSentence != null && currentSentence.type.equals("sentence")) {
			toggleWriteArea(currentSentence.index);
			refreshRow(positionOfId(currentSentence.index));
		}
	}

	/**
	 * The file path is lesson.path with lesson.audioFile appended and no separator added. If setup
	 * fails, the trace is printed and the unprepared player is kept. The polling thread runs until
	 * releasePlayer sets mediaPlayer to null, so every call starts another thread.
	 */
	private void prepareAudio() {
		File mp3Path = new File(lesson.path + lesson.audioFile);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(mp3Path.getAbsolutePath());
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// prepare() is synchronous, so the calling thread waits here until the file is ready.
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Thread thread = new PlaybackProgressThread(this);
		thread.start();

	}

	/**
	 * Builds a placeholder of underscores for the given event.
	 */
	public String underscoresFor(CollectionItem2 ev) {
		// One underscore for each position from start to end; start 4 and end 9 give five
		// underscores, and end <= start gives an empty string.
		StringBuffer underscores = new StringBuffer();
		int n = ev.end - ev.start;
		for (int i = 0; i < n; i++) {
			underscores.append("_");
		}
		return underscores.toString();
	}

	/**
	 * Does nothing if the panel is already visible. Otherwise it pauses audio, shows the cover,
	 * reloads settings into the widgets and fades the panel in over 200 ms. The cover is brought
	 * forward first so that the panel ends up on top of it.
	 */
	public void showSettings() {
		if (settingLayout.getVisibility() != View.VISIBLE) {
			if (mediaPlayer != null) {
				pausePlayback();
			}

			coverLayout.setVisibility(View.VISIBLE);
			coverLayout.bringToFront();

			loadSettings();

			AlphaAnimation anim = new AlphaAnimation(0, 1);
			anim.setDuration(200);
			settingLayout.setAnimation(anim);
			settingLayout.setVisibility(View.VISIBLE);
			settingLayout.bringToFront();
		}
	}

	/**
	 * Requires a non-null mediaPlayer. Starting from a pause resumes where playback stopped;
	 * afterwards the play icon and the given row are updated.
	 */
	public void togglePlayback(int index) {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		} else {
			mediaPlayer.start();
		}
		refreshControls();
		refreshRow(positionOfId(index));
	}

	/**
	 * Fades the panel out over 200 ms and hides the cover. The seek bar listeners have already
	 * saved their values as they changed, so nothing is written here.
	 */
	public void hideSettings() {
		if (settingLayout.getVisibility() == View.VISIBLE) {
			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setDuration(200);
			settingLayout.setAnimation(anim);
			settingLayout.setVisibility(View.GONE);

			coverLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows or hides the writing area of the current sentence.
	 */
	public void toggleWriteArea(int index) {
		// The flag flips even when the row is off screen; in that case the views below are left
		// alone and only the adapter's next bind shows it.
		currentSentence.translationVisible = !currentSentence.translationVisible;

		View view = this.findCurrentView();
		if (view != null) {
			RelativeLayout extendLayout = (RelativeLayout) view
					.findViewById(R.id.ExtendAreaLayout);
			// The layout animation runs the next time this layout lays out its children.
			extendLayout.setLayoutAnimation(listAnimation);
			EditText writeTextEditText = (EditText) view
					.findViewById(R.id.WriteTextEditText);
			Button writeTextSubmitBtn = (Button) view
					.findViewById(R.id.WriteTextSubmitBtn);
			TextView scoreTV = (TextView) view.findViewById(R.id.scoreTV);

			if (currentSentence.translationVisible) {
				InputMethodManager imm = (InputMethodManager) writeTextEditText
						.getContext().getSystemService(
								Service.INPUT_METHOD_SERVICE);
				writeTextSubmitBtn.setVisibility(View.VISIBLE);
				writeTextEditText.setVisibility(View.VISIBLE);
				scoreTV.setVisibility(View.VISIBLE);
				writeTextEditText.requestFocus();
				// SHOW_FORCED keeps the keyboard open until it is closed explicitly, which the
				// else branch does with hideSoftInputFromWindow.
				imm.showSoftInput(writeTextEditText,
						InputMethodManager.SHOW_FORCED);
			} else {

				InputMethodManager imm = (InputMethodManager) writeTextEditText
						.getContext().getSystemService(
								Service.INPUT_METHOD_SERVICE);
				writeTextEditText.clearFocus();
				writeTextSubmitBtn.setVisibility(View.GONE);
				writeTextEditText.setVisibility(View.GONE);
				scoreTV.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(writeTextEditText.getWindowToken(),
						0);
			}

		}

	}

	public void onWordTapped(CollectionItem2 ev) {
		activity.applyWordEntry(ev);
	}

	/**
	 * Submit answer
	 */
	public void submitAnswer(int index) {
		// Does nothing when the current row is off screen. Both texts are trimmed and lowercased
		// with Locale.US, split into letter pairs by AppUtil and compared with AppUtil.similarity.
		View view = this.findCurrentView();
		if (view != null) {
			LessonBlock block = lesson.items.get(index);
			TextView scoreTV = (TextView) view.findViewById(R.id.scoreTV);
			EditText writeTextEditText = (EditText) view
					.findViewById(R.id.WriteTextEditText);
			writeTextEditText.clearFocus();
			InputMethodManager imm = (InputMethodManager) writeTextEditText
					.getContext().getSystemService(
							Service.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(writeTextEditText.getWindowToken(), 0);

			String normalIN = writeTextEditText.getText().toString().trim()
					.toLowerCase(Locale.US);
			String normalEN = block.sentence.text.trim()
					.toLowerCase(Locale.US);
			List<String> referenceSet = AppUtil.letterPairs(normalEN);
			List<String> inputSet = AppUtil.letterPairs(normalIN);
			double score = AppUtil.similarity(referenceSet, inputSet);

			StringBuilder display = new StringBuilder();
			display.append("准确率:");
			// The score is multiplied by 100 and truncated, so 0.876 shows as 87%.
			display.append(String.format("%1$d%%", (int) (score * 100)));
			scoreTV.setText(display.toString());

			scoreTV.setAnimation(fadeInAnimation);
			scoreTV.setVisibility(View.VISIBLE);

			// Kept on the block rather than only in the view, because the list may reuse that view
			// for another row.
			block.remark = display.toString();
			block.note = writeTextEditText.getText().toString().trim();

		}

	}

	/**
	 * Sets the word's type to 1 and redraws the current row. indexOf uses equals; if ev is not in
	 * the list it returns -1, and set then throws IndexOutOfBoundsException.
	 */
	public void markDone(CollectionItem2 ev) {
		ev.type = 1;
		int index = currentSentence.sentence.words.indexOf(ev);
		currentSentence.sentence.words.set(index, ev);

		refreshRow(positionOfId(currentSentence.index));
	}

	public boolean isSettingsVisible() {
		return (settingLayout.getVisibility() == View.VISIBLE);
	}

	/**
	 * Builds the animation used for the writing area. Each child fades in over 180 ms while
	 * sliding down from one own height above over 60 ms. Children start in order, each delayed by
	 * half the animation's duration.
	 */
	protected LayoutAnimationController createListAnimation() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(180);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(60);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	/**
	 * Does nothing when the index is already selected. The index is used both as a position in
	 * lesson.items and as a block index, so each block's index must equal its position in that
	 * list.
	 */
	public void selectSentence(int index) {

		if (currentSentence == null || currentSentence.index != index) {
			// Requires a non-null mediaPlayer, as set up by prepareAudio.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}

			activity.hideDictPanel();

			// Blocks that are neither sentence nor question get only the pause and the dictionary
			// panel hide.
			LessonBlock block = lesson.items.get(index);
			if (block.type.equals("sentence")) {

				// The previous sentence is collapsed, reset to progress 0 and redrawn before the
				// switch.
				if (currentSentence != null) {
					currentSentence.expanded = false;
					currentSentence.highlighted = true;
					currentSentence.sentence.progress = 0;
					refreshRow(positionOfId(currentSentence.index));
					this.currentSentence = null;
				}

				currentSentence = block;
				currentSentence.sentence.progress = 0;

				// Sentence times are in milliseconds, the unit MediaPlayer.seekTo takes.
				mediaPlayer.seekTo(currentSentence.sentence.startTime);
				block.expanded = true;
				block.selected = true;

				if (autoPlay) {
					mediaPlayer.start();
				} else {
					// Without auto play the bar is still set from the new position, which shows 0
					// right after the seek.
					updateProgress();
				}
				refreshControls();

				refreshRow(positionOfId(index));

			} else if (block.type.equals("question")) {
				if (!block.answerVisible) {
					block.answerVisible = true;
					block.selected = true;
					refreshRow(positionOfId(index));
				}

			}
		}
	}

	/**
	 * Nulling the field is what ends PlaybackProgressThread's loop. A call the thread makes in
	 * between on the released or null player throws, and its catch ends the loop.
	 */
	public void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Returns the current sentence's row view, or null when nothing is selected or the row is
	 * scrolled off screen. It uses the same visible-range check as refreshRow.
	 */
	public View findCurrentView() {
		View result = null;
		if (currentSentence != null) {
			int position = positionOfId(currentSentence.index);
			int first = listView.getFirstVisiblePosition();
			int last = listView.getLastVisiblePosition();
			if (position < first || position > last) {
				// row is off screen, no view to return
			} else {
				result = listView.getChildAt(position - first);
			}
		}
		return result;
	}

	/**
	 * Moves the focus to the writing area of the current row
	 */
	public void focusWriteText() {
		View view = this.findCurrentView();
		if (view != null) {
			EditText writeTextEditText = (EditText) view
					.findViewById(R.id.WriteTextEditText);
			writeTextEditText.requestFocus();
		}

	}

	/**
	 * Updates the progress of the current sentence; at its end playback
	 * returns to the beginning and restarts only when looping.
	 */
	public void updateProgress() {
		// Any exception, for example from a released player, is swallowed, so a failed update
		// leaves the bar as it was.
		try {
			if (currentSentence != null) {
				int current = mediaPlayer.getCurrentPosition();
				if (current >= currentSentence.sentence.endTime) {
					currentSentence.sentence.progress = 100;
					mediaPlayer.pause();
					mediaPlayer.seekTo(currentSentence.sentence.startTime);
					if (loopPlay) {
						mediaPlayer.start();
					}
					refreshControls();
				} else {
					// Percent of the sentence played: start 2000, end 6000 and position 3000 give
					// 100 * 1000 / 4000 = 25. The float cast avoids integer division; a position
					// before startTime gives a negative value.
					int datum = (int) (100 * ((float) (current - currentSentence.sentence.startTime) / (currentSentence.sentence.endTime - currentSentence.sentence.startTime)));
					currentSentence.sentence.progress = datum;
				}
				playProgressBar.setProgress(currentSentence.sentence.progress);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Does nothing without a player or when it is not playing. Only the play icon is updated, not
	 * the toggles or the row.
	 */
	public void pausePlayback() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton
					.setImageResource(mediaPlayer.isPlaying() ? android.R.drawable.ic_media_pause
							: android.R.drawable.ic_media_play);

		}
	}

	/**
	 * Requires a non-null mediaPlayer when a sentence is current. It sets the play or pause icon
	 * from the player state and enables the CN toggle only when a translation exists. Each
	 * toggle's checked state comes from its block flag. Next and prev are enabled when another
	 * sentence exists in that direction, using the same scans as the Next and Prev listeners.
	 */
	public void refreshControls() {
		if (currentSentence != null && currentSentence.type.equals("sentence")) {
			playButton
					.setImageResource(mediaPlayer.isPlaying() ? android.R.drawable.ic_media_pause
							: android.R.drawable.ic_media_play);
			cnToggle.setEnabled(currentSentence.sentence.translation.length() > 0);
			cnToggle.setChecked(currentSentence.enVisible);
			enToggle.setChecked(currentSentence.hidden);
			writeToggle.setChecked(currentSentence.translationVisible);

			int n = -1;
			for (int i = currentSentence.index + 1; i < lesson.items.size(); i++) {
				LessonBlock b = lesson.items.get(i);
				if (b.type.equals("sentence")) {
					n = b.index;
					break;
				}
			}
			nextButton.setEnabled(n > -1);

			int p = -1;
			for (int i = currentSentence.index - 1; i > 0; i--) {
				LessonBlock b = lesson.items.get(i);
				if (b.type.equals("sentence")) {
					p = b.index;
					break;
				}
			}
			prevButton.setEnabled(p > -1);

		}
	}

	/**
	 * Stores the current block index under the lesson key plus _SS_CURR_POSITION, which onStart
	 * reads back; commit writes synchronously.
	 */
	public void savePosition() {
		if (currentSentence != null) {
			pausePlayback();
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt(lesson.key + "_SS_CURR_POSITION",
					currentSentence.index);
			editor.commit();
		}

	}

	/**
	 * Prepares the player, finds each widget and wires it to its listener, creates the adapter
	 * over lesson.items and builds the fixed animations. loadSettings runs last because it writes
	 * to the widgets found above.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The handler and the lesson must exist before prepareAudio, because the polling thread
		// posts to progressHandler and the audio path comes from lesson.
		listAnimation = createListAnimation();
		progressHandler = new WeakHandler(this);

		activity = (WorkerActivity) getActivity();
		lesson = activity.getLesson();
		prepareAudio();
		RelativeLayout rootView = (RelativeLayout) inflater.inflate(
				R.layout.fragment_singlesentence, container, false);

		listView = (ListView) rootView.findViewById(R.id.listViewRoot);

		coverLayout = (FrameLayout) rootView.findViewById(R.id.cover_fl);
		coverLayout.setOnTouchListener(new SettingsCoverTouchListener(this));

		settingLayout = (RelativeLayout) rootView
				.findViewById(R.id.settingLayout);
		settingLayout.setOnTouchListener(new SettingsPanelTouchListener(this));
		textSizeLabel = (TextView) rootView.findViewById(R.id.textSizeTV);
		textSizeSeekbar = (SeekBar) rootView.findViewById(R.id.textSizeSeekbar);
		textSizeSeekbar
				.setOnSeekBarChangeListener(new TextSizeSeekBarListener(this));
		lineSpaceLabel = (TextView) rootView.findViewById(R.id.lineSpaceTV);
		lineSpaceSeekbar = (SeekBar) rootView
				.findViewById(R.id.lineSpaceSeekbar);
		lineSpaceSeekbar
				.setOnSeekBarChangeListener(new LineSpaceSeekBarListener(this));
		fontRadioGroup = (RadioGroup) rootView
				.findViewById(R.id.fontRadioGroup);
		sansRadioButton = (RadioButton) rootView
				.findViewById(R.id.sansRadioButton);
		serifRadioButton = (RadioButton) rootView
				.findViewById(R.id.serifRadioButton);
		monoRadioButton = (RadioButton) rootView
				.findViewById(R.id.monoRadioButton);
		fontRadioGroup.setOnCheckedChangeListener(new TypefaceChangeListener(
				this));

		dictPositionGroup = (RadioGroup) rootView
				.findViewById(R.id.dictPositionGroup);
		dictTopRadioButton = (RadioButton) rootView
				.findViewById(R.id.dictTopRadioButton);
		dictBottomRadioButton = (RadioButton) rootView
				.findViewById(R.id.dictBottomRadioButton);
		dictPositionGroup
				.setOnCheckedChangeListener(new DictPositionChangeListener(this));

		loopPlayCheckBox = (CheckBox) rootView
				.findViewById(R.id.loopPlayCheckBox);
		loopPlayCheckBox
				.setOnCheckedChangeListener(new LoopCheckListener2(this));
		autoPlayCheckBox = (CheckBox) rootView
				.findViewById(R.id.autoPlayCheckBox);
		autoPlayCheckBox
				.setOnCheckedChangeListener(new AutoPlayCheckListener2(this));

		playButton = (ImageButton) rootView
				.findViewById(R.id.worker_play_button);
		playButton.setOnClickListener(new SentenceClickListener2(this));
		prevButton = (ImageButton) rootView
				.findViewById(R.id.worker_prev_button);
		prevButton.setOnClickListener(new PrevSentenceClickListener(this));
		nextButton = (ImageButton) rootView
				.findViewById(R.id.worker_next_button);
		nextButton.setOnClickListener(new NextSentenceClickListener(this));
		cnToggle = (ToggleButton) rootView.findViewById(R.id.bCN_tgbtn);
		cnToggle.setTextColor(getResources().getColor(R.color.White));
		cnToggle.setOnClickListener(new ChineseToggleClickListener(this));
		enToggle = (ToggleButton) rootView.findViewById(R.id.bEN_tgbtn);
		enToggle.setTextColor(getResources().getColor(R.color.White));
		enToggle.setOnClickListener(new EnglishToggleClickListener(this));
		writeToggle = (ToggleButton) rootView.findViewById(R.id.bWT_tgbtn);
		writeToggle.setTextColor(getResources().getColor(R.color.White));
		writeToggle.setOnClickListener(new WritingToggleClickListener(this));
		playProgressBar = (ProgressBar) rootView
				.findViewById(R.id.workerPlayProgressBar);

		adapter = new ItemAdapter(this, inflater, lesson.items);
		listView.setAdapter(adapter);

		sentenceClickListener = new SentenceClickListener(this);
		writeSubmitListener = new WriteSubmitClickListener(this);

		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(600);
		// dimAnimation and restoreAnimation take no time and keep their end state, so they just
		// set a view's alpha to 0.1 or back to 1.
		dimAnimation = new AlphaAnimation(1, 0.10f);
		dimAnimation.setDuration(0);
		dimAnimation.setFillAfter(true);
		restoreAnimation = new AlphaAnimation(0.1f, 1);
		restoreAnimation.setDuration(0);
		restoreAnimation.setFillAfter(true);

		loadSettings();

		return rootView;
	}

	/**
	 * Runs only in mode 1. It prepares audio again if onStop released it, then selects the saved
	 * sentence or, with none saved, the first sentence block.
	 */
	@Override
	public void onStart() {
		if (activity.mode == 1) {
			Log.i(TAG, "onStart");
			if (mediaPlayer == null) {
				prepareAudio();
			}
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(activity);
			int ptr = sharedPref.getInt(lesson.key + "_SS_CURR_POSITION", -1);

			// Any negative stored value counts as none saved.
			if (ptr <= -1) {
				ptr = -1;
			}
			if (ptr == -1) {
				for (LessonBlock b : lesson.items) {
					if (b.type.equals("sentence")) {
						ptr = b.index;
						break;
					}
				}
			}
			if (ptr > -1) {
				currentSentence = null; // force select
				selectSentence(ptr);
			}
		}
		super.onStart();
	}

	/**
	 * Closes the panel and saves the index before the player is released. Releasing also ends the
	 * polling thread, and onStart prepares a new player.
	 */
	@Override
	public void onStop() {
		hideSettings();
		savePosition();
		releasePlayer();
		super.onStop();
	}

}
