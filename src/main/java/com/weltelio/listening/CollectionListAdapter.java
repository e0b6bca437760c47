/*
 * Binds a list of ResourceItem objects to rows for a LocalResFragment, choosing one of two row
 * layouts by each item's type code. Items of type "U" get a row with open and delete buttons, and
 * items of type "C" get a collection row with an indicator. Each button is tagged with its
 * ResourceItem and wired to the owner's openListener or deleteListener, so one shared listener can
 * tell which row was pressed. New rows keep their child views in a ViewHolder2 stored as the view
 * tag, so recycled rows skip the findViewById lookups. The list is held by reference, so the
 * caller's changes appear after notifyDataSetChanged.
 */
package com.weltelio.listening;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class CollectionListAdapter extends BaseAdapter {
	@SuppressWarnings("rawtypes")
	private List items;
	private LayoutInflater inflater;
	final LocalResFragment owner;
	
	public CollectionListAdapter(LocalResFragment parent, LayoutInflater inflater, List items) {
		this.owner = parent;
		this.inflater = inflater;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end yields null rather than an exception.
		return (position < this.items.size()) ? this.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the item's hashCode, so lookups by id elsewhere must compute the same
		// value; a position past the end gives 0.
		return (position < this.items.size()) ? ((ResourceItem)this.items.get(position)).hashCode() : 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		ResourceItem item = (ResourceItem)this.getItem(position);
		
		// "U" maps to 0 and "C" maps to 1, matching the two types declared by getViewTypeCount;
		// the list view only hands back a recycled row of the same type.
		return item.type.equals("U") ? 0 : (item.type.equals("C") ? 1 : -1);
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceItem resItem = (ResourceItem)this.items.get(position);
		int itemViewType = getItemViewType(position);
		ViewHolder2 holder;
		
		// A recycled convertView already carries a holder for this view type, so inflation and
		// view lookups run only for newly created rows.
		if (convertView == null) {
			holder = new ViewHolder2(owner);
			
			switch (itemViewType) {
			case 0:
				convertView = inflater.inflate(R.layout.netres_list_item, null);
				holder.picture = (ImageView)convertView.findViewById(R.id.pic);
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.stat = (TextView)convertView.findViewById(R.id.stat);
				holder.desc = (TextView)convertView.findViewById(R.id.desc);
				holder.btnOpen = (Button)convertView.findViewById(R.id.btnOpen);
				holder.btnDel = (Button)convertView.findViewById(R.id.btnDel);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.item_coll, null);
				holder.picture = (ImageView)convertView.findViewById(R.id.pic);
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.stat = (TextView)convertView.findViewById(R.id.stat);
				holder.desc = (TextView)convertView.findViewById(R.id.desc);
				holder.collectionIndicator = (TextView)convertView.findViewById(R.id.collind);
				break;
			default:
				break;
			}
			
			// The holder goes in the tag so a later call that receives this view as convertView
			// can take it back.
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder2)convertView.getTag();
		}
		
		switch (itemViewType) {
		case 0:
			AppUtil.getInstance().loadImage(holder.picture, resItem.picture);
			holder.title.setText(resItem.title);
			// The stat view is hidden in both row kinds.
			holder.stat.setVisibility(TextView.GONE);
			holder.desc.setText(resItem.description);
			
			holder.btnOpen.setVisibility(Button.VISIBLE);
			// The tag lets the shared open and delete listeners recover the ResourceItem from the
			// pressed view.
			holder.btnOpen.setTag(resItem);
			holder.btnOpen.setOnClickListener(owner.openListener);
			holder.btnDel.setVisibility(Button.VISIBLE);
			holder.btnDel.setTag(resItem);
			holder.btnDel.setOnClickListener(owner.deleteListener);
			break;
		case 1:
			AppUtil.getInstance().loadImage(holder.picture, resItem.picture);
			holder.title.setText(resItem.title);
			holder.stat.setVisibility(TextView.GONE);
			holder.desc.setText(resItem.description);
			
			// Only collection rows have this view; for type 0 the holder field stays null.
			holder.collectionIndicator.setVisibility(TextView.VISIBLE);
			break;
		default:
			break;
		}
		
		return convertView;
	}
}
