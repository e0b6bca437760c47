/*
 * Renders a lesson's blocks as ListView rows for the listening fragment. Each LessonBlock's type
 * picks one of five row layouts, rows are recycled through a ViewHolder kept under tag1, and the
 * host fragment supplies listeners, fonts, padding and animations. Played blocks are redrawn as
 * plain text with underlined per-word WordSpans; hidden sentence blocks become per-sentence
 * SentenceSpans. The settings listeners call notifyDataSetChanged so getView re-applies text size,
 * typeface and line spacing.
 */
package com.weltelio.listening;

import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class ContentAdapter extends BaseAdapter {

	final ListeningFragment host;
	
	private LayoutInflater inflater;
	/**
	 * The host's list of LessonBlock objects, held by reference, so host changes appear after
	 * notifyDataSetChanged.
	 */
	private List items;   

	public ContentAdapter(ListeningFragment fragment, LayoutInflater inflater, List items) {
		host = fragment;
		this.inflater = inflater;
		this.items = items;
	}

	public int getCount() {
		return (items.size());
	}

	public Object getItem(int position) {
		// Positions past the end give null, which getItemViewType maps to type 0.
		if (position < items.size())
			return items.get(position);
		else
			return null;
	}

	public long getItemId(int position) {
		// The row id is the block's own index, not its list position; out-of-range positions give
		// 0.
		if (position < items.size()) {
			LessonBlock block = (LessonBlock)items.get(position);
			return block.index;
		} else
			return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the count of distinct values from getItemViewType (0 to 4), or recycled views
		// could reach the wrong layout.
		return 5;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Mapping: html 0, question 1, image 2, sentence 3, cn 4; a null block or unknown type
		// falls back to 0, the plain text layout.
		LessonBlock block = (LessonBlock)getItem(position);
		
		if (block != null) {
			if (block.type.equals("html"))
				return 0;
			if (block.type.equals("sentence"))
				return 3;
			if (block.type.equals("question"))
				return 1;
			if (block.type.equals("image"))
				return 2;
			if (block.type.equals("cn"))
				return 4;
		}
		
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		LessonBlock block = (LessonBlock)items.get(position);

		View cv = convertView;
		int type = getItemViewType(position);
		ViewHolder holder;
		// Inflation happens only when nothing is recycled; ListView recycles views of the same
		// view type, so the stored holder has the fields this type needs.
		if (cv == null) {
			holder = new ViewHolder(host);
			switch (type) {
			case 0:
				cv = inflater.inflate(R.layout.ft_item_text, null);
				holder.textView = (TextView)cv;
				break;
			case 1:
				cv = inflater.inflate(R.layout.ft_item_question, null);
				holder.textView = (TextView)cv.findViewById(R.id.question_text);
				holder.answerView = (TextView)cv.findViewById(R.id.answer_text);
				break;
			case 2:
				cv = inflater.inflate(R.layout.ft_item_image, null);
				holder.imageView = (ImageView)cv;
				break;
			case 3:
				cv = inflater.inflate(R.layout.ft_item_sentence, null);
				holder.textView = (TextView)cv;
				break;
			case 4:
				cv = inflater.inflate(R.layout.ft_item_cn, null);
				holder.textView = (TextView)cv.findViewById(R.id.cn_text);
				break;
			}
			
			// The holder uses tag1 because tag2 on the text view carries the block index for click
			// handlers, and for types 0 and 3 that text view is the row itself.
			cv.setTag(R.id.tag1, holder);
		} else 
			holder = (ViewHolder)cv.getTag(R.id.tag1);
		
		switch (type) {
		case 0:
			holder.textView.setText(Html.fromHtml(block.text));
			break;
		case 1:
			holder.textView.setText(Html.fromHtml(block.text));
			holder.answerView.setText("答案: " + block.question);
			holder.answerView.setVisibility(block.answerVisible ? View.VISIBLE : View.GONE);
			// The fade-in plays once: selected is cleared after the animation is attached, so
			// later redraws show the answer without animating.
			if (block.answerVisible) {
				if (block.selected) {
					Animation fadeIn = new AlphaAnimation(0, 1);
					fadeIn.setDuration(600);
					holder.answerView.setAnimation(fadeIn);
					block.selected = false;
				}
			} else {
				// While the answer is hidden, a tap reaches the host click listener with the block
				// index in tag2.
				holder.textView.setTag(R.id.tag2, String.valueOf(block.index));
				holder.textView.setOnClickListener(host.clickListener);
			}
			break;
		case 2:
			// block.text is appended directly to host.lesson.path to form the image file path; no
			// separator is added here.
			holder.imageView.setImageBitmap(BitmapFactory.decodeFile(host.lesson.path + block.text));  
			break;
		case 3:
			if (block.hidden) {
				holder.textView.setBackgroundColor(host.getResources().getColor(android.R.color.transparent));
				
				// One clickable span per sentence, separated by spaces
				SpannableStringBuilder builder = new SpannableStringBuilder();
				// Each sentence is followed by one space. Sentences "Hi." and "Go now." give spans 0–3
				// and 4–11.
				int last = 0;
				for (CollectionItem item : block.sentences) {
					int next = last + item.text.length();
					SentenceSpan sentenceSpan = new SentenceSpan(host, item, item.selected);
					builder.append(item.text + " ");
					builder.setSpan(sentenceSpan, last, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					last = next + 1;
				}
				
				if (block.selected) {
					Animation fadeIn = new AlphaAnimation(0, 1);
					fadeIn.setDuration(600);
					holder.textView.setAnimation(fadeIn);
					block.selected = false;
				}
				
				holder.textView.setText(builder);
				holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				// A collapsed sentence block shows only a marker; its background shows whether it
				// is expanded, and a tap passes its index in tag2 to the host.
				holder.textView.setText("∨");
				if (block.expanded)
					holder.textView.setBackgroundColor(host.getResources().getColor(R.color.SkyBlue));
				else
					holder.textView.setBackgroundColor(host.getResources().getColor(R.color.LightGrey));

				holder.textView.setTag(R.id.tag2, String.valueOf(block.index));
				holder.textView.setOnClickListener(host.clickListener);
			}
			break;
		case 4:
			holder.textView.setText(block.text);
			holder.textView.setVisibility(block.enVisible ? View.VISIBLE : View.GONE);
			break;
		}		

		// Image rows have no text view, so the text styling below is skipped for type 2.
		if (type != 2) {		
			// A played block's HTML is reduced to plain text, and AppUtil.splitWords gives word
			// offsets into that same string, so each WordSpan covers exactly one word.
			if (block.played) {
				// Underlined clickable span for each word of the plain text
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append(Html.fromHtml(block.text).toString());
				
				List<CollectionItem2> items = AppUtil.splitWords(Html.fromHtml(block.text).toString());
				for (CollectionItem2 item : items) {
					WordSpan wordSpan = new WordSpan(host, item);
					builder.setSpan(wordSpan, item.start, item.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				holder.textView.setBackgroundColor(host.getResources().getColor(android.R.color.transparent));
				holder.textView.setAnimation(host.fadeIn);
				holder.textView.setTextSize(18);
				holder.textView.setText(builder);
				holder.textView.setLineSpacing((float) 0.1, (float) 2.0);
				holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
				// Row click handlers are removed so only the word spans react to taps.
				holder.textView.setOnClickListener(null);
				holder.textView.setOnLongClickListener(null);
				
				// maxWidth padding keeps the first five rows clear of a top dictionary panel or
				// the last five clear of a bottom one; with 20 rows, indexes 15 to 19 get bottom
				// padding.
				if (host.dictPosition.equals("TOP") && block.index < 5)
					holder.textView.setPadding(host.smallPadding, host.maxWidth, host.smallPadding, host.sidePadding); 
				if (host.dictPosition.equals("BOTTOM") && block.index >= getCount() - 5)
					holder.textView.setPadding(host.smallPadding, host.sidePadding, host.smallPadding, host.maxWidth); 
				cv.setAnimation(host.fadeIn);
			} else {
				holder.textView.setTextSize(host.settingsTextsize);
				holder.textView.setTypeface(host.typeface);
				holder.textView.setLineSpacing((float) 0, host.settingsLinespace);
				
				// Resets padding that a recycled played row may have enlarged.
				holder.textView.setPadding(host.smallPadding, host.sidePadding, host.smallPadding, host.sidePadding); 
				// While the dictionary panel is open, rows lose tap, long-tap and link handling
				// and fade out.
				if (host.activity.isDictShown()) {
					holder.textView.setMovementMethod(null);
					holder.textView.setOnClickListener(null);
					holder.textView.setOnLongClickListener(null);
					cv.setAnimation(host.fadeOut);
				} else {
					// Collapsed sentence blocks get no long click; other rows store their index in
					// tag2 for the host long-click listener.
					if (type == 3 && !block.hidden) 
						holder.textView.setOnLongClickListener(null);
					else {
						holder.textView.setTag(R.id.tag2, String.valueOf(block.index));
						holder.textView.setOnLongClickListener(host.longClickListener);
					}
					cv.setAnimation(host.fadeIn);
				}
			}
		}
		
		return cv;
	}

}
