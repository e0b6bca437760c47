/*
 * Plays a lesson's audio file in a MediaPlayer and keeps a ListView of the lesson's blocks in step
 * with it, expanding and highlighting the block and sentence that cover the current playback
 * position. ContentAdapter renders lesson.blocks, and listener objects built in onCreateView are
 * each given this fragment and reach its package-visible fields and methods. In activity mode 0,
 * onStart creates the player, resumes from a position saved in SharedPreferences under the lesson
 * key, and may start playing. onStop and onDestroy save that position and release the player.
 * currentItem and currentSentence hold the highlight state shared by the seek and highlight
 * methods, and a settings overlay reloads preferences each time it opens.
 */
package com.weltelio.listening;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.File;
import java.util.Iterator;

public class ListeningFragment extends SherlockFragment {
	ResultHandler playbackCallback = null;
	/**
	 * When true, onStop leaves the player running and does not save the position; loaded from
	 * FTBGPlay, default true.
	 */
	boolean bgPlay = false;
	/**
	 * Loaded from FTAutoPlay, default true; onStart starts playback after preparing a new player
	 * when this is set.
	 */
	boolean autoPlay = false;
	private boolean pendingInit = false;
	/**
	 * Both come from string preferences; the seek bars hold text size as size minus 10 and line
	 * spacing as (spacing minus 1.0) times 10.
	 */
	float settingsTextsize;
	float settingsLinespace;
	WorkerActivity activity;
	ToggleButton cnToggle, enToggle;
	private ImageButton playButton, prevButton, nextButton;
	private FrameLayout coverLayout;
	TextView playTimeText, textSizeText, lineSpaceText;
	SeekBar progressBar;
	private SeekBar textSizeSeekBar, lineSpaceSeekBar;
	MediaPlayer mediaPlayer;
	String durationText, dictPosition;
	Typeface typeface;
	RelativeLayout settingLayout;
	private RadioGroup fontGroup;
	RadioButton sansButton, serifButton, monoButton;
	private RadioGroup dictPositionGroup;
	RadioButton dictTopButton, dictBottomButton;
	private CheckBox loopCheckBox;
	private CheckBox autoPlayCheckBox;
	private CheckBox bgPlayCheckBox;
	View.OnClickListener clickListener = null;
	View.OnLongClickListener longClickListener = null;
	boolean loop;
	ListView listView;
	ResourceData lesson;
	ContentAdapter adapter;
	/**
	 * selectedIndex of -1 means no block is selected, and clearSelection then does nothing.
	 */
	int sidePadding, smallPadding, maxWidth, selectedIndex = -1;
	LayoutAnimationController listAnimation;
	AlphaAnimation fadeOut = null;
	AlphaAnimation fadeIn = null;
	int currentIndex;
	/**
	 * The highlighted sentence and its block; highlightSentence swaps them, and
	 * highlightCurrentSentence sets both back to null between sentences.
	 */
	CollectionItem currentSentence;
	LessonBlock currentItem;
	SparseIntArray indexMapA, indexMapB;
	public static String TAG = "FullTextFragment";

	/**
	 * Linear scan of the adapter rows; when no row has this id it returns position 0, so the first
	 * row is refreshed instead.
	 */
	private int findPositionById(long id) {
		for (int i = 0; i < adapter.getCount(); ++i)
			if (adapter.getItemId(i) == id)
				return i;
		return 0;
	}

	/**
	 * Rebinds one row in place instead of notifying the whole adapter. Only visible rows have a
	 * child view, found at index minus first visible, e.g. index 12 with first visible 10 uses
	 * child 2; rows off screen are skipped and show the change when next bound.
	 */
	private void refreshItem(int index) {
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();

		if ((index >= first) && (index <= last)) {
			View v = listView.getChildAt(index - first);
			listView.getAdapter().getView(index, v, listView);
		}
	}	
	
	private boolean prepareMediaPlayer() {
		// The path and file name are joined with no separator, so lesson.path must already end
		// with one.
		String fullPath = lesson.path + lesson.audioFile;
		File file = new File(fullPath);
		
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
			// Synchronous prepare; on any failure the exception is printed and the player is
			// released, so the null checks elsewhere see that no player exists.
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// True only when the player was created and prepared without an exception.
		return mediaPlayer != null;
	}
	
	/**
	 * Copies each stored preference into its field and its settings control; it runs in
	 * onCreateView and on every showSettings. Listeners are attached before the first call, so
	 * changing a checked state here also reaches them.
	 */
	private void loadSettings() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		autoPlay = sp.getBoolean("FTAutoPlay", true);
		autoPlayCheckBox.setChecked(autoPlay);
		
		typeface = AppUtil.getInstance().getTypeface(sp.getString("FTTypeface", "sans"));
		// Typefaces are compared by identity with the framework constants; any other typeface
		// leaves the font buttons as they were.
		if (typeface == Typeface.SANS_SERIF)
			sansButton.setChecked(true);
		else if (typeface == Typeface.SERIF)
			serifButton.setChecked(true);
		else if (typeface == Typeface.MONOSPACE)
			monoButton.setChecked(true);
		
		dictPosition = sp.getString("DictPosition", "BOTTOM");
		// A value other than TOP or BOTTOM leaves both position buttons unchanged.
		if (dictPosition.equals("TOP"))
			dictTopButton.setChecked(true);
		else if (dictPosition.equals("BOTTOM"))
			dictBottomButton.setChecked(true);
		
		settingsTextsize = Float.parseFloat(sp.getString("FTTextsize", "16"));
		textSizeText.setText("文字大小: " + settingsTextsize);
		// Size 16 gives progress 6; the int cast drops fractions, so 16.5 also gives 6.
		textSizeSeekBar.setProgress((int)settingsTextsize - 10);
		
		settingsLinespace = Float.parseFloat(sp.getString("FTLinespace", "1.0"));
		lineSpaceText.setText("行间距: " + String.format("%.1f", settingsLinespace));
		// Spacing 1.5 gives (1.5 - 1.0) * 10 = progress 5.
		lineSpaceSeekBar.setProgress((int)((settingsLinespace - 1.0f) * 10));
		
		loop = sp.getBoolean("FTLoop", true);
		loopCheckBox.setChecked(loop);
		
		bgPlay = sp.getBoolean("FTBGPlay", true);
		bgPlayCheckBox.setChecked(bgPlay);
	}
	
	/**
	 * Needs a prepared player: the seek bar max is set to the duration in milliseconds, so its
	 * progress is also in milliseconds. Each call starts a new update thread.
	 */
	private void setupDuration() {
		durationText = formatTime(mediaPlayer.getDuration());
		progressBar.setMax(mediaPlayer.getDuration());
		new ProgressUpdateThread(this).start();
	}
	
	/**
	 * Each row fades in over 500 ms, its start delayed by half that duration after the previous
	 * row, in list order.
	 */
	protected LayoutAnimationController createListAnimation() {
		AnimationSet s = new AnimationSet(true);
		Animation a = new AlphaAnimation(0.0f, 1.0f);
		a.setDuration(500);
		s.addAnimation(a);	
		LayoutAnimationController ladController = new LayoutAnimationController(s, 0.5f);
		ladController.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return ladController;
	}

    /**
     * pos indexes lesson.blocks directly and must be within its bounds; every row is then rebound
     * so the played flag shows.
     */
    public void selectItem(int pos) {
    	pausePlayer();
    	LessonBlock item = lesson.blocks.get(pos);
    	item.played = true;
    	activity.showDictPanel();
    	adapter.notifyDataSetChanged();
    }

    /**
     * Pauses, then takes the first sentence, in block order, whose start is strictly after the
     * current position; e.g. at 12000 ms with starts 10000 and 15000 it seeks to 15000 and
     * resumes. temp only ever holds null here, because the loop breaks as soon as a sentence is
     * found. With no later sentence, resetPlayback rewinds to 0.
     */
    public void seekToNextSentence(View v) {
    	if (mediaPlayer == null)
    		return;
    	if (mediaPlayer.isPlaying()) mediaPlayer.pause();
		
		int pos = mediaPlayer.getCurrentPosition();
		CollectionItem sen = null, temp = null;
		
		for (LessonBlock block : lesson.blocks) {
			if (block.type.equals("sentence")) {
				for (CollectionItem s : block.sentences) {
					if (s.startTime > pos) {
						sen = s;
						break;
					}
				}
				
				if (sen == null)
					sen = temp;
				else
					break;
			}
			
			temp = sen;
		}
		
		if (sen == null) {
			resetPlayback();
		} else {
			mediaPlayer.seekTo(sen.startTime);
			if (!mediaPlayer.isPlaying()) mediaPlayer.start();
			// The icon is read from isPlaying after start, so it shows whether playback really
			// resumed.
			playButton.setImageResource(mediaPlayer.isPlaying() ?
		            android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		}
    }
    
    /**
     * Moves the highlight in two passes: first clears the flags on the old block and sentence and
     * rebinds the old row, then sets them on the new ones and rebinds the new row. Blocks are
     * matched by index and sentences by startTime, so a sentence with the current start time
     * counts as unchanged.
     */
    public void highlightSentence(LessonBlock block, CollectionItem sen) {
    	boolean repaint = false;
    	
		if (currentItem != null && block.index != currentItem.index) {
			currentItem.expanded = false;
			repaint = true;
		}
		if (currentSentence != null && sen.startTime != currentSentence.startTime) {
			currentSentence.selected = false;
			repaint = true;
		}
		
		// The old row is rebound here, before currentItem is replaced below.
		if (repaint) refreshItem(findPositionById((long)currentItem.index));
		// Cleared so the second pass repaints only for its own changes.
		repaint = false;
		
		if (currentItem == null || block.index != currentItem.index) {
			block.expanded = true;
			currentItem = block;
			repaint = true;
		}
		if (currentSentence == null || sen.startTime != currentSentence.startTime) {
			sen.selected = true;
			currentSentence = sen;
			repaint = true;
		}
		if (repaint) refreshItem(findPositionById((long)block.index));
    }

    /**
     * Seeks to the sentence start in milliseconds; a player already playing just seeks, and its
     * icon already shows pause.
     */
    public void seekToSentence(CollectionItem sen) {
		if (mediaPlayer == null)
			return;
		int playPos = sen.startTime;
		mediaPlayer.seekTo(playPos);
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			playButton.setImageResource(android.R.drawable.ic_media_pause);
		}
    }
    
    /**
     * Highlights the stored instance whose startTime equals sen's, together with its block, rather
     * than sen itself; nothing happens when no start time matches.
     */
    public void selectSentence(CollectionItem sen, int line) {
    	if (sen == null)
    		return;

    	LessonBlock block = null;
    	CollectionItem temp = null;
    	
		for (LessonBlock b : lesson.blocks) {
			if (b.type.equals("sentence")) {
				for (CollectionItem s : b.sentences) {
					if (sen.startTime == s.startTime) {
						temp = s;
						break;
					}
				}
				
				if (temp != null) {
					block = b;
					break;
				}
			}

			// Reset after each block without a match, so temp is non-null only when the loop broke
			// on a match.
			temp = null;
		}

		if (temp != null)
			highlightSentence(block, temp);
    }

    public void handleEvent(CollectionItem2 event) {
		activity.applyWordEntry(event);
    }
    
    public void showPlayTime(String time) {
		playTimeText.setText(time);
		// Each time update also re-checks which sentence to highlight.
		highlightCurrentSentence();
    }
    
    public void setAllItemsSelectable(boolean on) {
    	for (LessonBlock block : lesson.blocks) {
    		block.enVisible = on;
    	}
    	adapter.notifyDataSetChanged();
    }
    
    /**
     * Hides a sentence block or reveals a question block's answer, marks it selected and rebinds
     * only that row; a second call on the same block changes nothing. index serves as both the
     * blocks list index and the adapter id.
     */
    public void markItemVisible(int index) {
    	LessonBlock block = lesson.blocks.get(index);
    	boolean changed = false;
    	
    	if (block.type.equals("sentence") && !block.hidden) {
    		block.hidden = true;
    		block.selected = true;
    		changed = true;
    	} else if (block.type.equals("question") && !block.answerVisible) {
    		block.answerVisible = true;
    		block.selected = true;
    		changed = true;
    	}
    	
    	if (changed) refreshItem(findPositionById(index));
    }
    
    /**
     * Seeks to the start of the last sentence that ended at or before the current position. With
     * sentences 0–4000, 4000–9000 and 9000–15000 at 10000 ms, playPos passes 0 and then 4000, and
     * the third sentence stops the scan, so playback restarts at 4000. Inside the first sentence
     * playPos stays 0. As in seekToNextSentence, temp only holds null.
     */
    public void seekToPrevSentence(View v) {
		if (mediaPlayer == null)
			return;
		if (mediaPlayer.isPlaying()) mediaPlayer.pause();
		
		int pos = mediaPlayer.getCurrentPosition();
		CollectionItem sen = null, temp = null;
		int playPos = 0; 
		
		Iterator<LessonBlock> iter = lesson.blocks.iterator();
        while (iter.hasNext()) {
            LessonBlock block = iter.next();
            if (block.type.equals("sentence")) {
    			Iterator<CollectionItem> iter2 = block.sentences.iterator();
    			while (iter2.hasNext()) {
    				CollectionItem s = iter2.next();
    				
    				if (pos < s.endTime) {
    					sen = s;
    					break;
    				}
    				
    				playPos = s.startTime;
    			}
    			
    			if (sen == null)
    				sen = temp;
    			else
    				break;
            }
            
			temp = sen;
		}
		
		// Past the end of every sentence playback stays paused.
		if (sen != null) {
			mediaPlayer.seekTo(playPos);
			if (!mediaPlayer.isPlaying()) mediaPlayer.start();
			playButton.setImageResource(mediaPlayer.isPlaying() ?
		            android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		} else
			playButton.setImageResource(android.R.drawable.ic_media_play);
    }
    
    public void setAllItemsEnglish(boolean mode) {
    	for (LessonBlock block : lesson.blocks) {
    		block.hidden = mode;
    	}
    	adapter.notifyDataSetChanged();
    }

    public boolean isSettingsVisible() {
    	return settingLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Minutes are not folded into hours and values under 10 get a leading zero; 65000 ms gives
     * 01:05 and 3725000 ms gives 62:05.
     */
    public String formatTime(int millis)
    {
        int second = (millis/1000) % 60;
        int minute = (millis/1000) / 60;
        
        String ret = String.format("%s:%s", (minute>9?minute:("0"+minute)), (second>9?second:("0"+second)));
        return (ret);
    }

    /**
     * Resets the played flag that selectItem sets, on the block at selectedIndex.
     */
    public void clearSelection() {
    	if (selectedIndex > -1) {
        	LessonBlock item = lesson.blocks.get(selectedIndex);
        	item.played = false;
            adapter.notifyDataSetChanged();
    	}
    }

	/**
	 * Nulling the field marks that no player exists; a second call does nothing.
	 */
	public void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * Only a playing player is paused and its icon changed.
	 */
	public void pausePlayer() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setImageResource(android.R.drawable.ic_media_play);
		}
	}
	
	/**
	 * The position is saved before release, since savePlaybackPosition reads it from the player
	 * and does nothing once the field is null.
	 */
	public void cleanUp() {
		hideSettings();
		savePlaybackPosition();
		releasePlayer();
	}

	/**
	 * Does nothing when the panel is already shown; otherwise pauses, reloads the controls from
	 * preferences, and fades the panel in over 200 ms above the cover layer.
	 */
	public void showSettings() {
		if (settingLayout.getVisibility() != View.VISIBLE) {
			if (mediaPlayer != null)
				pausePlayer();
			
			loadSettings();
			
			coverLayout.setVisibility(View.VISIBLE);
			coverLayout.bringToFront();
			
			Animation animation = new AlphaAnimation(0f, 1f);
			animation.setDuration(200);
			settingLayout.setAnimation(animation);
			settingLayout.setVisibility(View.VISIBLE);
			settingLayout.bringToFront();
		}
	}
	
	/**
	 * Does not check visibility first, so the fade-out is applied even when the panel is already
	 * gone.
	 */
	public void hideSettings() {
		Animation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(200);
		settingLayout.setAnimation(animation);
		settingLayout.setVisibility(View.GONE);
		coverLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Needs a non-null player: rewinds to 0, resets progress, time text and highlight, and
	 * restarts from the beginning only when loop is set.
	 */
	public void resetPlayback() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
		
		mediaPlayer.seekTo(0);
		
		playButton.setImageResource(android.R.drawable.ic_media_play);
		progressBar.setProgress(0);
		playTimeText.setText("00:00/00:00");
		
		if (currentItem != null) {
			currentItem.expanded = false;
			currentSentence.selected = false;
			refreshItem(findPositionById((long)currentItem.index));
		}
		
		if (loop) {
			mediaPlayer.start();
			playButton.setImageResource(mediaPlayer.isPlaying() ?
		            android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		}
	}

	/**
	 * Pauses a playing player or starts a paused one, then sets the icon from the resulting state;
	 * a null player counts as not playing.
	 */
	public void togglePlayPause() {
		if (mediaPlayer == null) {
			try {
				mediaPlayer.start();
			} catch (Exception x) {
				x.printStackTrace();
			}
		} else if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		} else {
			mediaPlayer.start();
		}
		playButton.setImageResource(mediaPlayer != null && mediaPlayer.isPlaying() ?
	            android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	// Highlights the sentence under the current playback position, unless the current one still covers it
	public void highlightCurrentSentence() {
		if (mediaPlayer == null)
			return;
		
		int pos = mediaPlayer.getCurrentPosition();
		LessonBlock temp = null;
		CollectionItem sen = null;
		
		// While playback stays inside the current sentence, inclusive at both ends, no list scan
		// runs.
		if (currentSentence != null && pos >= currentSentence.startTime && pos <= currentSentence.endTime)
			return;
		else {
			for (LessonBlock block : lesson.blocks) {
				if (block.type.equals("sentence")) {
					for (CollectionItem s : block.sentences) {
						// The scan uses strict bounds, so at exactly 4000 ms neither 0–4000 nor
						// 4000–9000 matches by this test.
						if (pos > s.startTime && pos < s.endTime) {
							sen = s;
							break;
						}
					}
					
					if (sen != null) {
						temp = block;
						break;
					}
				}
				
				// Reset after each block without a match, so temp is non-null only for the block
				// holding sen.
				temp = null;
			}
			
			// Between sentences the old highlight is cleared and both current fields go back to
			// null.
			if (sen == null) {
				if (currentSentence != null) {
					currentItem.expanded = false;
					currentSentence.selected = false;
					refreshItem(findPositionById((long)currentItem.index));
					currentItem = null;
					currentSentence = null;
				}
				
				return;
			}
		}
		
		highlightSentence(temp, sen);
	}
	
	/**
	 * Pauses, then writes the position under the lesson key with a synchronous commit. A position
	 * of 0 is not written, so an earlier saved value stays.
	 */
	public void savePlaybackPosition() {
		if (mediaPlayer != null) {
			pausePlayer();
			int pos = mediaPlayer.getCurrentPosition();
			
			if (pos > 0) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
				SharedPreferences.Editor editor = sp.edit();
				
				editor.putInt(lesson.key + "_FT_CURR_POSITION", pos);
				editor.commit();
			}
		}
	}

	/**
	 * Reads the lesson from the hosting WorkerActivity, fills missing texts, binds each control to
	 * its listener, then loads settings and sets the initial block flags.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listAnimation = createListAnimation();

		playbackCallback = new ResultHandler(this);
		activity = (WorkerActivity)getActivity();
		lesson = activity.getLesson();

		sidePadding = AppUtil.dpToPx(getActivity().getApplicationContext(), 8);
		smallPadding = AppUtil.dpToPx(getActivity().getApplicationContext(), 4);
		maxWidth = AppUtil.dpToPx(getActivity().getApplicationContext(), 200);
		
		indexMapA	= new SparseIntArray();
		indexMapB	= new SparseIntArray();
		currentIndex = -1;
		currentSentence = null;
		
		// Missing translation and publish time become empty strings.
		if (lesson.translation == null) lesson.translation = "";
		if (lesson.publishTime == null) lesson.publishTime  = "";

        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.fragment_fulltext,
                container, false);
        coverLayout = (FrameLayout)root.findViewById(R.id.cover_fl);
        coverLayout.setOnTouchListener(new SettingsHideTouchListener(this));

		settingLayout = (RelativeLayout)root.findViewById(R.id.settingLayout);
		settingLayout.setOnTouchListener(new TouchConsumeListener(this));
		
		playButton = (ImageButton) root.findViewById(R.id.worker_play_button);
		prevButton = (ImageButton) root.findViewById(R.id.worker_prev_button);
		nextButton = (ImageButton) root.findViewById(R.id.worker_next_button);
		playTimeText = (TextView)root.findViewById(R.id.worker_playtime);
		progressBar = (SeekBar)root.findViewById(R.id.worker_seekbar);
		progressBar.setOnSeekBarChangeListener(new PlaybackSeekListener(this));
		
		// Zero duration with fill-after applies the alpha at once and keeps it.
		fadeOut = new AlphaAnimation(1.0f, 0.1f);
		fadeOut.setDuration(0);
		fadeOut.setFillAfter(true);
		
		fadeIn = new AlphaAnimation(0.1f, 1.0f);
		fadeIn.setDuration(0);
		fadeIn.setFillAfter(true);
		
		textSizeText = (TextView)root.findViewById(R.id.textSizeTV);
		textSizeSeekBar = (SeekBar)root.findViewById(R.id.textSizeSeekbar);
		textSizeSeekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
		lineSpaceText = (TextView)root.findViewById(R.id.lineSpaceTV);
		lineSpaceSeekBar = (SeekBar)root.findViewById(R.id.lineSpaceSeekbar);
		lineSpaceSeekBar.setOnSeekBarChangeListener(new LineSpacingSeekListener(this));
		fontGroup = (RadioGroup)root.findViewById(R.id.fontRadioGroup);
		sansButton = (RadioButton)root.findViewById(R.id.sansRadioButton);
		serifButton = (RadioButton)root.findViewById(R.id.serifRadioButton);
		monoButton = (RadioButton)root.findViewById(R.id.monoRadioButton);
		fontGroup.setOnCheckedChangeListener(new TypefaceRadioListener(this));
		dictPositionGroup = (RadioGroup)root.findViewById(R.id.dictPositionGroup);
		dictTopButton = (RadioButton)root.findViewById(R.id.dictTopRadioButton);
		dictBottomButton = (RadioButton)root.findViewById(R.id.dictBottomRadioButton);
		dictPositionGroup.setOnCheckedChangeListener(new DictPositionRadioListener(this));
		
		loopCheckBox = (CheckBox)root.findViewById(R.id.loopPlayCheckBox);
		loopCheckBox.setOnCheckedChangeListener(new LoopCheckListener(this));
		
		autoPlayCheckBox = (CheckBox)root.findViewById(R.id.autoPlayCheckBox);
		autoPlayCheckBox.setOnCheckedChangeListener(new AutoPlayCheckListener(this));
		
		bgPlayCheckBox = (CheckBox)root.findViewById(R.id.bgPlayCheckBox);
		bgPlayCheckBox.setOnCheckedChangeListener(new BackgroundPlayCheckListener(this));
		

		playButton.setOnClickListener(new FullTextButtonListener(this));
		nextButton.setOnClickListener(new FullTextPlayListener(this));
		prevButton.setOnClickListener(new FullTextAddListener(this));

		listView = (ListView)root.findViewById(R.id.listViewRoot);
		playButton.setImageResource(android.R.drawable.ic_media_play);

        adapter = new ContentAdapter(this, inflater, lesson.blocks);
        listView.setAdapter(adapter);
		
		
		clickListener = new WordTagClickListener(this);
		longClickListener = new WordTagLongClickListener(this);
		
		cnToggle = (ToggleButton)root.findViewById(R.id.CN_tgbtn);
		cnToggle.setTextColor(getResources().getColor(R.color.White));
		cnToggle.setOnClickListener(new SwitchClickListener(this));
		
		enToggle = (ToggleButton)root.findViewById(R.id.EN_tgbtn);
		enToggle.setTextColor(getResources().getColor(R.color.White));
		enToggle.setOnClickListener(new ToggleClickListener(this));
		
		loadSettings();
		
		boolean hasTranslation = false;
		
		// Each block's hidden and selected flags start from the English toggle; the Chinese toggle
		// is enabled only if some sentence block's first sentence has a non-blank translation.
		// get(0) needs each sentence block scanned before a match to have at least one sentence.
		for (LessonBlock block : lesson.blocks) {
			block.hidden = enToggle.isChecked();
			block.selected = block.hidden;
			
			if (block.type.equals("sentence") && !hasTranslation && block.sentences.get(0).translation.trim().length() > 0) {
				hasTranslation = true;
			}
		}
		
		cnToggle.setEnabled(hasTranslation);
		
		return root;
	}

	@Override
	public void onDestroy() {
		// Saves before releasing, since saving reads the position from the player.
		savePlaybackPosition();
		releasePlayer();
		
		super.onDestroy();
	}

	@Override
	public void onStart() {
		// Runs only in mode 0 and only when no player exists, so after a stop with background play
		// the running player is kept rather than replaced.
		if (activity.mode == 0) {
			Log.i(TAG, "onStart");
			
			if (mediaPlayer == null && prepareMediaPlayer()) {
				setupDuration();
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
				int startPosition = sp.getInt(lesson.key + "_FT_CURR_POSITION", 0);
				
				if (startPosition > 0) {
					LessonBlock block = null;
					CollectionItem sen = null;
					
					// Seeks to the first sentence starting at or after the saved position; saved
					// 12000 with starts 10000 and 15000 resumes at 15000, and no such sentence
					// means 0.
					for (LessonBlock b : lesson.blocks) {
						if (b.type.equals("sentence")) {
							for (CollectionItem s : b.sentences) {
								if (s.startTime >= startPosition) {
									sen = s;
									break;
								}
							}
							
							if (sen != null) {
								block = b;
								break;
							}
						}
						
						sen = null;
					}
					
					mediaPlayer.seekTo(sen == null ? 0 : sen.startTime);
					
					block = null;
					sen = null;
					
					// This scan uses a strict bound, so when the saved position equals a sentence
					// start, the list scrolls to the block of the next sentence, which may differ
					// from the block sought to.
					for (LessonBlock b : lesson.blocks) {
						if (b.type.equals("sentence")) {
							for (CollectionItem s : b.sentences) {
								if (s.startTime > startPosition) {
									sen = s;
									break;
								}
							}
							
							if (sen != null) {
								block = b;
								break;
							}
						}
						
						sen = null;
					}

					if (block != null) {
				        // block.index is used directly as the list position.
				        listView.smoothScrollToPosition(block.index);
						adapter.notifyDataSetChanged();
					}
				}
				
				// The new player is paused, so togglePlayPause starts it.
				if (autoPlay) 
					togglePlayPause();
			}
		}
		
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.i(TAG, "onStop");
		// Settings are always hidden; with bgPlay set, playback continues and saving is left to
		// onDestroy.
		hideSettings();
		
		Log.i(TAG, "settingBGPlay = " + bgPlay);
		if (!bgPlay) {
			savePlaybackPosition();
			releasePlayer();
		}
		
		super.onStop();
	}

}
