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
        Intent editI = new Intent(menu.activity, EditAlbumActivity.class);
        editI.putExtra("data", menu.activity.album);
        menu.activity.startActivityForResult(editI, 22); // 启动活动
        menu.activity.popupWindow.dismiss();
    }
}
