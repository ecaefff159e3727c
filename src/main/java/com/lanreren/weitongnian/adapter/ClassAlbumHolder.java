/*
 * Holds the cover, title, count and time views of one ClassAlbumAdapter row, so getView does not
 * look them up again, along with a reference back to the adapter.
 */
package com.lanreren.weitongnian.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ClassAlbumHolder {

    final ClassAlbumAdapter adapter;
    public TextView         count;
    public ImageView cover;
    public TextView time;
    public TextView title;

    public ClassAlbumHolder(final ClassAlbumAdapter adapter) {
        this.adapter = adapter;
    }
}
