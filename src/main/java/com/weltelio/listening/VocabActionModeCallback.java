/*
 * Contextual action bar for the vocabulary list, offering select-all and delete. Both actions act
 * on activity.words through each item's selected flag and then refresh the adapter. Closing the
 * mode leaves edit mode and clears every selection.
 */
package com.weltelio.listening;

import android.database.sqlite.SQLiteDatabase;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.LinkedList;
import java.util.List;

final class VocabActionModeCallback implements ActionMode.Callback {

	final VocabActivity activity;

	VocabActionModeCallback(VocabActivity activity) {
		this.activity = activity;
	}

	// 响应用户的点击事件
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_selectall:
			// Select-all toggles: the first tap selects every item, and the next tap unselects
			// them all.
			activity.selectAll = !activity.selectAll;

			item.setTitle(activity.selectAll ? R.string.action_unselectall
					: R.string.action_selectall);

			for (VocabItem vi : activity.words) {
				vi.selected = activity.selectAll;
			}

			activity.adapter.notifyDataSetChanged();
			break;
		case R.id.action_delete:
			SQLiteDatabase entryDb = AppUtil
					.getInstance().getDatabase(
							VocabActivity.appContext,
							DatabaseMode.Write);

			// Words are collected here and removed after the loop; removing from words while
			// iterating it would throw ConcurrentModificationException.
			List<String> deletedItem = new LinkedList<String>();

			for (VocabItem vi : activity.words) {
				if (vi.selected) {
					deletedItem.add(vi.word);

					// Each selected word's row is removed from table SCB by its eword column, in
					// the same pass that records the word for removal from the list.
					entryDb.delete("SCB", "eword=?", new String[] { vi.word });
				}
			}

			entryDb.close();

			for (String q : deletedItem) {
				VocabItem t = new VocabItem();
				t.word = q;

				// remove matches through VocabItem.equals, which checks only word, so a probe
				// holding just the word finds the list item.
				activity.words.remove(t);
			}

			activity.adapter.notifyDataSetChanged();

			break;
		}

		// true marks every click as handled, including ids not listed above.
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// 显示相应的菜单选项
		MenuItem action_selectall = menu.add(0,
				R.id.action_selectall, 1, R.string.action_selectall);
		// Menu orders 1 and 2 put select-all before delete.
		action_selectall.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		MenuItem action_delete = menu.add(0, R.id.action_delete, 2,
				R.string.action_delete);
		action_delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Edit mode ends first so the redraw below hides the checkboxes and shows the play
		// buttons.
		activity.inEditMode = false;

		for (VocabItem vi : activity.words) {
			if (vi.selected) {
				vi.selected = false;
			}
		}

		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// false: the menu built in onCreateActionMode never changes.
		return false;
	}
}
