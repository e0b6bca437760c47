/*
 * Runs a confirmed delete. It removes the item's offline copy, has the activity refresh its LOCAL
 * page, then drops the item from this fragment's list.
 */
package com.weltelio.listening;

import android.content.DialogInterface;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener 
{
    final DeleteClickListener3 listener;
	private final ResourceItem item;

	DeleteConfirmListener2(DeleteClickListener3 dcl,ResourceItem i)
	{
		super();
		listener = dcl;
		item = i;
	} 
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		AppUtil.getInstance().deleteOfflineResource(item,listener.fragment.activity);
		listener.fragment.activity.applyFilter("LOCAL");
		
		// indexOf matches by equals; if the item is no longer in the list, nothing is removed or
		// redrawn.
		int indexOf = listener.fragment.items.indexOf(item);
		if(indexOf>-1)
		{
			listener.fragment.items.remove(indexOf);	
			listener.fragment.adapter.notifyDataSetChanged();
		}
	}
};
