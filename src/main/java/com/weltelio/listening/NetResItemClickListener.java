/*
 * Opens the collection screen when a row of the network resource list is tapped. Only items of
 * type "C" start CollectionActivity, which gets the item as the serialized "COLLECTION_OBJ" extra
 * and "NET" as "PARENT".
 */
package com.weltelio.listening;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NetResItemClickListener implements AdapterView.OnItemClickListener
{
    final NetResFragment fragment;

    NetResItemClickListener(NetResFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if ( position != -1 ) {
            ResourceItem resItem = (ResourceItem)fragment.adapter.getItem(position);
            if ( resItem != null && resItem.type.equals("C")) {
                Intent intent = new Intent(v.getContext(), CollectionActivity.class);
                intent.putExtra("COLLECTION_OBJ", resItem);
                intent.putExtra("PARENT", "NET");
                // Started from the fragment with request code 10, so the result is delivered to
                // the fragment's onActivityResult rather than the activity's.
                fragment.startActivityForResult(intent, 10);
            }
        }
    }
}
