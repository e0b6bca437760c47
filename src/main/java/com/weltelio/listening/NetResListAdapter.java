/*
 * Feeds the network resource list, turning each ResourceItem into one of four row kinds chosen by
 * getItemViewType: a downloadable resource, a collection, a wait bar, or an issue bar with a retry
 * button. When no recycled view is offered, getView inflates the layout for the row's kind and
 * caches its children in a NetResViewHolder stored as the view's tag. Every call then rebinds that
 * holder from the item. Button clicks go to listeners owned by the fragment, which find their item
 * through the button's tag.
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

class NetResListAdapter extends BaseAdapter
{
    final NetResFragment fragment;
    private List items;
    private LayoutInflater inflater;

    public NetResListAdapter(NetResFragment fragment, LayoutInflater inflater, List items)
    {
        super();
        this.fragment = fragment;
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        // An index at or past the end yields null instead of throwing.
        return i < items.size() ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i)
    {
        // Row ids come from ResourceItem.hashCode, so they follow the item's id string rather than
        // its position.
        return i < items.size() ? ((ResourceItem)items.get(i)).hashCode() : 0;
    }

    @Override
    public int getItemViewType(int index)
    {
        ResourceItem resItem = (ResourceItem)getItem(index);
        // The two reserved ids are checked before the type, so an item with id "9999" is a wait
        // bar (2) and "9998" an issue bar (3) whatever its type. Otherwise "U" gives a resource
        // row (0) and "C" a collection row (1).
        if ( resItem.id.equals("9999") ) return 2;
        if ( resItem.id.equals("9998") ) return 3;
        if ( resItem.type.equals("U") ) return 0;
        if ( resItem.type.equals("C") ) return 1;
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every kind returned above, so the adapter view keeps one recycling pool per
        // kind and only hands back views of the row's own kind.
        return 4;  // urls, collections, wait bar, issue bar
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        View vi=view;
        ResourceItem resItem =(ResourceItem)items.get(i);
        // The kind decides both which layout is inflated and which binding branch runs; because
        // recycled views match the kind, the cached holder always has the fields that branch
        // reads.
        int itemType = getItemViewType(i);
        NetResViewHolder holder;

        if(vi==null)
        {
            holder = new NetResViewHolder(fragment);
            switch ( itemType )
            {
                case 0:
                    vi = inflater.inflate(R.layout.netres_list_item, null);
                    holder.picture=(ImageView)vi.findViewById(R.id.pic); // thumb image
                    holder.title=(TextView)vi.findViewById(R.id.title); // title
                    holder.stat=(TextView)vi.findViewById(R.id.stat); // stat
                    holder.description=(TextView)vi.findViewById(R.id.desc); // desc
                    holder.downloadButton = (Button)vi.findViewById(R.id.btnDown);
                    holder.openButton = (Button) vi.findViewById(R.id.btnOpen);
                    holder.deleteButton = (Button) vi.findViewById(R.id.btnDel);
                    break;
                case 1:
                    vi = inflater.inflate(R.layout.item_coll, null);
                    holder.picture=(ImageView)vi.findViewById(R.id.pic); // thumb image
                    holder.title=(TextView)vi.findViewById(R.id.title); // title
                    holder.stat=(TextView)vi.findViewById(R.id.stat); // stat
                    holder.description=(TextView)vi.findViewById(R.id.desc); // desc
                    holder.collectionIndicator = (TextView)vi.findViewById(R.id.collind);
                    break;
                case 2:
                    vi = inflater.inflate(R.layout.waitbar, null);
                    // The wait bar layout's root is the ProgressBar itself, so it is cast directly
                    // instead of looked up.
                    holder.progressBar=(ProgressBar)vi;
                    break;
                 case 3:
                     vi = inflater.inflate(R.layout.issuebar, null);
                     holder.title = (TextView)vi.findViewById(R.id.title);
                     holder.retryButton = (Button)vi.findViewById(R.id.retrybtn);
                     break;
                default: break;
            }
            vi.setTag(holder);
        }
        else
        {
            // Recycled row: the holder saved at inflation is reused, skipping the findViewById
            // lookups.
            holder = (NetResViewHolder)vi.getTag();
        }

        switch ( itemType )
        {
            case 0 :
                AppUtil.getInstance().loadImage(holder.picture, resItem.picture);
                holder.title.setText(resItem.title);
                // Fills the resstat format with statCount first and then fileSize.
                holder.stat.setText(String.format(fragment.activity.getResources().getString(R.string.resstat), resItem.statCount, resItem.fileSize));
                holder.description.setText(resItem.description);
                // Downloaded items show open and delete, others only download. Each visible button
                // is tagged with the item so the shared fragment listener knows which row was
                // clicked.
                if ( resItem.downloaded )
                {
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.openButton.setVisibility(View.VISIBLE);
                    holder.openButton.setTag(resItem);
                    holder.openButton.setOnClickListener(fragment.openClickListener);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setTag(resItem);
                    holder.deleteButton.setOnClickListener(fragment.deleteClickListener);
                }
                else
                {
                    holder.openButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    // All three buttons are set on every bind because recycled rows keep the visibility
                    // from their last item.
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    // A non-null buttonText on the item replaces the default download label.
                    if ( resItem.buttonText != null)
                        holder.downloadButton.setText(resItem.buttonText);
                    else
                        holder.downloadButton.setText(fragment.activity.getResources().getString(R.string.download));
                    holder.downloadButton.setTag(resItem);
                    holder.downloadButton.setOnClickListener(fragment.downloadClickListener);
                }
                break;
            case 1 :
                AppUtil.getInstance().loadImage(holder.picture, resItem.picture);
                holder.title.setText(resItem.title);
                // Collection rows show the chapter count through the totalchapters format instead
                // of download stats.
                holder.stat.setText(String.format(fragment.getResources().getString(R.string.totalchapters), resItem.totalChapters));
                holder.description.setText(resItem.description);
                holder.collectionIndicator.setVisibility(View.VISIBLE);
                break;
            case 3 :
                holder.title.setText(resItem.title);
                // The retry button is tagged with the item's type string, not the item, and its
                // clicks go to the fragment's load-more listener.
                holder.retryButton.setTag(resItem.type);
                holder.retryButton.setOnClickListener(fragment.loadMoreClickListener);
                break;
            case 2 : break;
            default: break;
        }
        return vi;
    }
}
