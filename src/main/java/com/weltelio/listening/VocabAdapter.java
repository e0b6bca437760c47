/*
 * Builds list rows for vocabulary items, with one view type and a VocabViewHolder cached on each
 * row. The item's word is stored as tag2 on the row, checkbox and play button, and the activity's
 * shared listeners read it back to find the item. activity.inEditMode decides whether a row shows
 * a checkbox or a play button.
 */
package com.weltelio.listening;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

class VocabAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	final VocabActivity activity;

	public VocabAdapter(VocabActivity activity, LayoutInflater inflater, List items) {
		this.activity = activity;
		this.inflater = inflater;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end yields null instead of throwing.
		if (position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order, not the words.
		return position;
	}

	// 确定视图类型
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	// 根据不同的视图类型返回不同的视图

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Object o = items.get(position);

		VocabItem item = (VocabItem) o;

		int menuType = getItemViewType(position);

		VocabViewHolder holder = null;
		if (view == null) {
			holder = new VocabViewHolder(activity);

			switch (menuType) {
			case 0:
				view = inflater.inflate(R.layout.vocab_item,
						null);

				holder.wordText = (TextView) view
						.findViewById(R.id.word_text);
				holder.meaningText = (TextView) view
						.findViewById(R.id.cn_text);
				holder.checkBox = (CheckBox) view
						.findViewById(R.id.cb1);
				holder.playButton = (ImageButton) view
						.findViewById(R.id.play_button);
				break;
			default:
				break;
			}

			// The holder goes under tag1, so that tag2 can carry the word.
			view.setTag(R.id.tag1, holder);
		} else {
			holder = (VocabViewHolder) view.getTag(R.id.tag1);
		}

		switch (menuType) {
		case 0:
			holder.wordText.setText(item.word);
			holder.meaningText.setText(item.meaning);

			// 设置word的标记
			holder.checkBox.setTag(R.id.tag2, item.word);
			holder.checkBox.setOnCheckedChangeListener(activity.checkListener);

			view.setTag(R.id.tag2, item.word);
			view.setOnLongClickListener(activity.longClickListener);
			view.setOnClickListener(activity.itemClickListener);

			holder.playButton.setTag(R.id.tag2, item.word);
			holder.playButton.setOnClickListener(activity.clickListener);

			if (activity.inEditMode) {
				holder.playButton.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				// Only in edit mode is the box synced with item.selected.
				holder.checkBox.setChecked(item.selected);
			} else {
				holder.checkBox.setVisibility(View.GONE);
				holder.playButton.setVisibility(View.VISIBLE);
			}

			// Meaning visibility follows item.meaningShown, so a meaning revealed by a tap stays
			// visible when the row is reused.
			holder.meaningText.setVisibility(item.meaningShown ? View.VISIBLE
					: View.GONE);

			break;
		default:
			break;
		}

		return view;
	}

	// 设置视图类型数目
	@Override
	public int getViewTypeCount() {
		// Must match getItemViewType: one type, number 0.
		return 1;
	}
}
