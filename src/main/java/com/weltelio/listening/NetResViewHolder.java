/*
 * Caches one row's child views so rebinding skips findViewById. Each row kind fills only the
 * fields its layout has, leaving the rest null.
 */
package com.weltelio.listening;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class NetResViewHolder
{
    ImageView picture;
    TextView title;
    TextView stat;
    TextView description;
    ProgressBar progressBar;
    TextView collectionIndicator;
    Button downloadButton;
    Button openButton;
    Button deleteButton;
    Button retryButton;
    final NetResFragment fragment;

    NetResViewHolder(NetResFragment fragment)
    {
        this.fragment = fragment;
    }
}
