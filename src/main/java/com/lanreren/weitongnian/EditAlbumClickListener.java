/*
 * Opens the album edit screen with the current album as the "data" extra, then closes the gallery
 * popup.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

class EditAlbumClickListener implements View.OnClickListener {
    final ImageGalleryMenuClickListener menu;

    EditAlbumClickListener(final ImageGalleryMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(menu.activity, EditAlbumActivity.class);
        intent.putExtra("data", menu.activity.album);
        // Request code 22 keeps this result apart from batch management, which uses 11.
        menu.activity.startActivityForResult(intent, 22); // 启动活动
        menu.activity.popupWindow.dismiss();
    }
}
