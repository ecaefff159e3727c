/*
 * Caches the ImageView of one AlbumChooseAdapter grid cell in the view's tag, with a reference to
 * its adapter.
 */
package com.lanreren.weitongnian.adapter;

import android.widget.ImageView;

class AlbumChooseHolder {

    final AlbumChooseAdapter adapter;
    ImageView                image;

    AlbumChooseHolder(final AlbumChooseAdapter adapter) {
        this.adapter = adapter;
    }
}
