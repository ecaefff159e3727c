/*
 * Opens the batch image management screen for the current album from the gallery's popup menu,
 * passing the loaded images and the album as extras, then closes the popup.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

class BatchManageClickListener implements View.OnClickListener {
    final ImageGalleryMenuClickListener menu;

    BatchManageClickListener(final ImageGalleryMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(menu.activity, BatchManageAlbumActivity.class);
        intent.putExtra("list", menu.activity.images);
        intent.putExtra("data", menu.activity.album);
        // Request code 11 differs from the 22 used by the album edit screen, so the two returns
        // can be told apart.
        menu.activity.startActivityForResult(intent, 11); // 启动活动
        menu.activity.popupWindow.dismiss();
    }
}
