/*
 * Holds the image, title and count views of one album cell, which AlbumAdapter stores as the
 * cell's tag.
 */
package com.lanreren.weitongnian.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class AlbumViewHolder {
    final AlbumAdapter adapter;

    public AlbumViewHolder(AlbumAdapter adapter) {
        this.adapter = adapter;
    }

    public ImageView image;
    public TextView title;
    public TextView count;
}
