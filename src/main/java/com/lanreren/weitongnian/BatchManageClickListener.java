package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

class BatchManageClickListener implements View.OnClickListener {
    final ImageGalleryMenuClickListener menu;

    BatchManageClickListener(final ImageGalleryMenuClickListener m) {
        this.menu = m;
    }

    @Override
    public void onClick(View v) {
        Intent bI = new Intent(menu.activity, BatchManageAlbumActivity.class);
        bI.putExtra("list", menu.activity.images);
        bI.putExtra("data", menu.activity.album);
        menu.activity.startActivityForResult(bI, 11); // 启动活动
        menu.activity.popupWindow.dismiss();
    }
}
