/*
 * Supplies a list of ResourceItem objects to a list view for ResourceFragment and picks a row
 * layout for each item. Id 9999 marks a waiting row with a progress bar, id 9998 marks an issue
 * row with a retry button, and items of type U get the full resource row. Rows are reused through
 * a ResViewHolder kept in the view tag, and button clicks go to the fragment's listeners with the
 * item, or its type, as the button tag.
 */
package com.weltelio.listening;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

class ResAdapter extends BaseAdapter {
	final ResourceFragment fragment;
	private LayoutInflater inflater;
    private List items;
    
    public ResAdapter(ResourceFragment func, LayoutInflater inflater, List items) {
		super();
		fragment = func;
		this.inflater = inflater;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		if(position < this.items.size()) return this.items.get(position);
		else return null;
	}

	@Override
	public long getItemId(int position) {
		// The item's hashCode serves as the row id, and a position past the end gives 0.
		if(position < this.items.size()) return ((ResourceItem)this.items.get(position)).hashCode();
		else return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		ResourceItem item = (ResourceItem) getItem(position);
		// The id is checked before the type, so a placeholder row's type (such as "TOP" from
		// ResListLoader) never reaches the U/C test.
		if(item.id.equals("9999")) return 2;
		else if(item.id.equals("9998")) return 3;
		else {
			String type = item.type;
			if(type.equals("U")) return 0;
			else if(type.equals("C")) return 1;
			else return -1;
		}
	}

	@Override
	public int getViewTypeCount() {
		// This counts view types 0 to 3 as returned above: 0 for U, 1 for C, 2 for waiting and 3
		// for issue.
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceItem item = (ResourceItem) this.items.get(position);
		int type = getItemViewType(position);
		ResViewHolder holder = null;
		if(convertView == null) {
			// Each layout fills only its own holder fields and leaves the others null, which is
			// why the binding switch below touches only the fields of the same type.
			holder = new ResViewHolder(fragment);

			switch(type) {
			case 0:
				convertView = inflater.inflate(R.layout.netres_list_item, null);
				holder.pic = (ImageView) convertView.findViewById(R.id.pic);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.stat = (TextView) convertView.findViewById(R.id.stat);
				holder.desc = (TextView) convertView.findViewById(R.id.desc);
				holder.downButton = (Button) convertView.findViewById(R.id.btnDown);
				holder.openButton = (Button) convertView.findViewById(R.id.btnOpen);
				holder.deleteButton = (Button) convertView.findViewById(R.id.btnDel);

				break;
			case 2:
				// The root of the waitbar layout is the progress bar itself.
				convertView = inflater.inflate(R.layout.waitbar, null);
				holder.progressBar = (ProgressBar) convertView;
				break;
			case 3:
				convertView = inflater.inflate(R.layout.issuebar, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.retryButton = (Button) convertView.findViewById(R.id.retrybtn);
				break;
			default:
				break;
			}
			
			convertView.setTag(holder);
		} else {
			// A reused view comes back for the same view type, so its tag holds a holder built for
			// this layout.
			holder = (ResViewHolder) convertView.getTag();
		}
		
		switch(type) {
		case 0:
			// The picture view is always hidden, and item.picture is not used here.
			holder.pic.setVisibility(View.GONE);
			holder.title.setText(item.title);
			holder.desc.setText(item.description);
			// In the DOWNLOADED catalog the stats line gives way to a delete button.
			if(fragment.catalog.equals("DOWNLOADED")) {
				holder.stat.setVisibility(View.GONE);
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setTag(item);
				holder.deleteButton.setOnClickListener(fragment.deleteListener);
			} else {
				// For example, statCount 12 and fileSize "3MB" are passed to the resstat format in
				// that order.
				holder.stat.setText(String.format(fragment.activity.getResources().getString(R.string.resstat), item.statCount, item.fileSize));
				holder.stat.setVisibility(View.VISIBLE);
				holder.deleteButton.setVisibility(View.GONE);
			}
			// The tags and listeners are set again on every bind, because a reused button still
			// carries the previous item.
			if(item.downloaded) {
				holder.downButton.setVisibility(View.GONE);
				holder.openButton.setVisibility(View.VISIBLE);
				holder.openButton.setTag(item);
				holder.openButton.setOnClickListener(fragment.openListener);
			} else {
				holder.openButton.setVisibility(View.GONE);
				holder.downButton.setVisibility(View.VISIBLE);

				// A non-null buttonText on the item overrides the default download label.
				if(item.buttonText != null) {
					holder.downButton.setText(item.buttonText);
				} else {
					holder.downButton.setText(fragment.activity.getResources().getString(R.string.download));
				}
				holder.downButton.setTag(item);
				holder.downButton.setOnClickListener(fragment.downloadListener);
			}
			break;
		case 3:
			holder.title.setText(item.title);
			// The retry button carries the item type rather than the item, so refreshListener
			// receives that string.
			holder.retryButton.setTag(item.type);
			holder.retryButton.setOnClickListener(fragment.refreshListener);
			break;
		default:
			break;
		}
		
		return convertView;
	}

}
