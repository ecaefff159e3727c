/*
 * Asks for confirmation before a batch photo delete on the album-management screen. The confirm
 * listener deletes through this listener's activity field, and the cancel listener just closes the
 * dialog.
 */
package com.lanreren.weitongnian;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * 删除照片按钮监听器(管理相册)
 */
class DeleteImagesClickListener implements View.OnClickListener{

    final BatchManageAlbumActivity activity;
    DeleteImagesClickListener(BatchManageAlbumActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With nothing selected, the tap does nothing and no dialog opens.
        if(activity.hasSelection){
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("你确定要删除选中的照片吗?")
                    .setPositiveButton("确定", new DeleteImagesConfirmListener(this))
                    .setNegativeButton("取消", new DeleteImagesCancelListener(this))
                    .create()
                    .show();
        }
    }
}
