/*
 * Menu action that asks for confirmation before an album is deleted. The confirm and cancel
 * buttons get their own listeners, which reach the gallery activity through this object's menu
 * field.
 */
package com.lanreren.weitongnian;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DeleteAlbumClickListener implements View.OnClickListener {
    final ImageGalleryMenuClickListener menu;

    DeleteAlbumClickListener(final ImageGalleryMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(menu.activity).setTitle("提示").setMessage("你确定要删除此相册吗?").setPositiveButton("确定", new DeleteAlbumConfirmListener(this)).setNegativeButton("取消", new DeleteAlbumCancelListener(this)).create().show();
        // The popup closes at once, while the alert stays up in its own window.
        menu.activity.popupWindow.dismiss();
    }
}
