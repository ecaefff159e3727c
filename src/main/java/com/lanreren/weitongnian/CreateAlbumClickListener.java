/*
 * Opens the create-album screen from the album list with request code 1, so the list activity can
 * tell that result apart when the screen returns.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

/**
 * 新增相册按钮监听器
 */
class CreateAlbumClickListener implements View.OnClickListener {

    final AlbumListActivity activity;

    CreateAlbumClickListener(AlbumListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CreateAlbumActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
