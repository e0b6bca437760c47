/*
 * Binds the fragment's lesson blocks to list rows, using one of four layouts per block type: HTML
 * text, question with answer, image file, or sentence. Each row keeps a ViewHolder3 under tag1, so
 * a recycled view skips the child lookups. Sentence rows follow the block's flags: expanded rows
 * show the sentence as clickable word spans with an extra area for the translation and a written
 * answer, while collapsed rows show one gray line that sends taps to the fragment's sentence click
 * listener. Range type 0 words are swapped for the fragment's underscores unless the block's
 * hidden flag is set.
 */
package com.weltelio.listening;

import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

// adapter
class ItemAdapter extends BaseAdapter {
	final SingleSentenceFragment fragment;
	private List items;
	private LayoutInflater inflater;
	
	public ItemAdapter(SingleSentenceFragment f, LayoutInflater i, List items) {
		super();
		fragment = f;
		inflater = i;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end gives null, which getItemViewType maps to type 0.
		if (position<items.size())
			return items.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (position<items.size())
			return ((LessonBlock)items.get(position)).index;
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Codes must stay in 0 to 3 because the list recycles views per type; an unknown type
		// string or a null item falls back to the plain text layout, type 0.
		LessonBlock item = (LessonBlock) getItem(position);
		if (item != null) {
			if (item.type.equals("html")) {
				return 0;
			} else if (item.type.equals("sentence")) {
				return 3;
			} else if (item.type.equals("question")) {
				return 1;
			} else if (item.type.equals("image")) {
				return 2;
			}
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than every code getItemViewType returns.
		return 4;	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Unlike getItem, this read has no bounds check, so position must be below getCount.
		LessonBlock u = (LessonBlock)items.get(position);
		final int type = getItemViewType(position);
		ViewHolder3 holder3 = null;
		View view = convertView;

		// Only a new view is inflated and searched; a recycled view comes for the same type, so
		// its stored holder already has the fields this type needs.
		if (view == null) {
			holder3 = new ViewHolder3(fragment);
			switch (type) {
				case 0: 
					view = inflater.inflate(R.layout.ss_item_text, null);
					holder3.textView = (TextView) view;
					break;
				case 1: 
					view = inflater.inflate(R.layout.ss_item_question, null);
					holder3.textView = (TextView) view.findViewById(R.id.question_text);
					holder3.answerView = (TextView) view.findViewById(R.id.answer_text);
					break;
				case 2: 
					view = inflater.inflate(R.layout.ss_item_image, null);
					holder3.imageView = (ImageView) view;
					break;
				case 3: 
					view = inflater.inflate(R.layout.ss_item_sentence, null);
					holder3.rootLayout = (LinearLayout) view.findViewById(R.id.SSRootLayout);
					holder3.textView = (TextView) view.findViewById(R.id.ENTV);
					holder3.extendLayout = (RelativeLayout) view.findViewById(R.id.ExtendAreaLayout);
					holder3.writeEditText = ((EditText) view.findViewById(R.id.WriteTextEditText));
					holder3.submitButton = (Button) view.findViewById(R.id.WriteTextSubmitBtn);
					holder3.cnTextView = (TextView) view.findViewById(R.id.CNTV);
					holder3.scoreView = (TextView) view.findViewById(R.id.scoreTV);
					break;
			}
			view.setTag(R.id.tag1, holder3);
		} else {
			holder3 = (ViewHolder3) view.getTag(R.id.tag1);
		}

		switch (type) {
			case 0: 
				holder3.textView.setTextSize(16);
				holder3.textView.setLineSpacing(0, 1);
				holder3.textView.setText(Html.fromHtml(u.text));
				break;
			case 1: 
				holder3.textView.setTextSize(16);
				holder3.textView.setLineSpacing(0, 1);
				holder3.answerView.setText("答案: "+u.question);
				holder3.answerView.setVisibility(u.answerVisible?View.VISIBLE:View.GONE);
				holder3.textView.setText(Html.fromHtml(u.text));
				// The fade-in runs once per selection; clearing selected stops later rebinds from
				// replaying it.
				if (u.answerVisible && u.selected) {
					holder3.answerView.setAnimation(fragment.fadeInAnimation);
					u.selected = false;
				}
				// Only an unanswered question takes taps, with its block index kept on the view as
				// a string; the listener is removed once the answer shows.
				if (u.answerVisible == false) {
					holder3.textView.setTag(R.id.tag2, String.valueOf(u.index));
					holder3.textView.setOnClickListener(fragment.sentenceClickListener);
				} else {
					holder3.textView.setOnClickListener(null);
				}
				break;
			case 2: 
				// u.text is a file name joined to the lesson path; decodeFile gives null when the
				// file cannot be read, which leaves the image empty.
				holder3.imageView.setImageBitmap(BitmapFactory.decodeFile(fragment.lesson.path+u.text));
				break;
			case 3: 
				// A recycled row keeps its earlier properties, so both branches set size,
				// typeface, spacing, colors, extend-area visibility and single-line mode every
				// time.
				if (u.expanded) {
					holder3.textView.setTextSize(fragment.sentenceTextSize);
					holder3.textView.setTypeface(fragment.sentenceTypeface);
					holder3.textView.setLineSpacing(0, fragment.sentenceLineSpacing);
					// Same one-shot pattern as the question fade-in: the layout animation plays
					// once and selected is cleared.
					if (u.selected) {
						holder3.rootLayout.setLayoutAnimation(fragment.listAnimation);
						u.selected = false;
					}
					holder3.extendLayout.setVisibility(View.VISIBLE);
					holder3.rootLayout.setBackgroundColor(fragment.getResources().getColor(android.R.color.transparent));
					holder3.textView.setSingleLine(false);
					// A recycled row may still hold the click of a collapsed row it showed before.
					holder3.textView.setOnClickListener(null);
					holder3.textView.setTextColor(fragment.getResources().getColor(R.color.Black));

					// With hidden set, the full text shows and every range gets a mode 1 span, so
					// any tap on a range goes to onWordTapped.
					if (u.hidden) {
						//make spannable string
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						ssb.append(u.sentence.text);
						for (CollectionItem2 range: (List<CollectionItem2>) u.sentence.words) {
							ClickableSpan clickableSpan = new ClickableWordSpan(fragment, 1, range);
							// range.start and range.end are offsets into the text. They
							// must lie within the text or setSpan throws.
							ssb.setSpan(clickableSpan, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						holder3.textView.setText(ssb);
						holder3.textView.setMovementMethod(LinkMovementMethod.getInstance());
					} else {
						//make spannable string
						SpannableStringBuilder ssb = new SpannableStringBuilder();
						// Otherwise type 0 ranges are blanked first and mode 0 spans lie over the
						// blanked text, so a tap on a blank marks it done and a tap on another
						// range goes to onWordTapped.
						StringBuffer buf = new StringBuffer();
						buf.append(u.sentence.text);
						
						for (CollectionItem2 range: (List<CollectionItem2>) u.sentence.words) {
							if (range.type == 0) {//hidden word
								// The spans below reuse the original offsets. They line up only if
								// underscoresFor returns exactly end - start characters.
								buf.replace(range.start, range.end, fragment.underscoresFor(range));
							}
						}

						ssb.append(buf.toString());
						for (CollectionItem2 range: (List<CollectionItem2>) u.sentence.words) {
							ClickableSpan clickableSpan = new ClickableWordSpan(fragment, 0, range);
							ssb.setSpan(clickableSpan, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						holder3.textView.setText(ssb);
						holder3.textView.setMovementMethod(LinkMovementMethod.getInstance());
					}
					
					//set null listener
					holder3.textView.setOnClickListener(null);

					// The write field, submit button and score show only while translationVisible
					// is set; the button carries the block index for the shared
					// writeSubmitListener.
					if (u.translationVisible) {
						holder3.writeEditText.setText(u.note);
						holder3.scoreView.setText(u.remark);
						holder3.writeEditText.setVisibility(View.VISIBLE);
						holder3.submitButton.setVisibility(View.VISIBLE);
						holder3.submitButton.setTag(R.id.tag2, String.valueOf(u.index));
						holder3.submitButton.setOnClickListener(fragment.writeSubmitListener);
						holder3.scoreView.setVisibility(View.VISIBLE);
					} else {
						holder3.writeEditText.setVisibility(View.GONE);
						holder3.submitButton.setVisibility(View.GONE);
						holder3.scoreView.setVisibility(View.GONE);
					}
					holder3.cnTextView.setText(u.sentence.translation);
					holder3.cnTextView.setVisibility(u.enVisible?View.VISIBLE:View.GONE);
				} else {
					holder3.textView.setTextSize(fragment.textSize);
					holder3.textView.setTypeface(fragment.textTypeface);
					holder3.textView.setLineSpacing(0, fragment.textLineSpacing);
					holder3.extendLayout.setVisibility(View.GONE);
					holder3.rootLayout.setBackgroundColor(fragment.getResources().getColor(R.color.SentenceItemUnfocusColor));
					holder3.textView.setTextColor(fragment.getResources().getColor(R.color.Gray));
					
					if (!u.hidden) {
						StringBuffer buf = new StringBuffer();
						buf.append(u.sentence.text);
						
						for (CollectionItem2 range: (List<CollectionItem2>) u.sentence.words) {
							if (range.type == 0) {//hidden word
								buf.replace(range.start, range.end, fragment.underscoresFor(range));
							}
						}
						holder3.textView.setText(buf.toString());
						holder3.textView.setMovementMethod(null);
					} else {
						holder3.textView.setText(u.sentence.text);
					}
					// A collapsed row stays on one line, and a tap on it goes to
					// sentenceClickListener with the block index tagged as a string.
					holder3.textView.setSingleLine();
					holder3.textView.setTag(R.id.tag2, String.valueOf(u.index));
					holder3.textView.setOnClickListener(fragment.sentenceClickListener);
				}
				break;
		}

		return view;
	}		
}
