/*
 * Click listener for the confirm button; it starts the album photo upload through the activity's
 * startUpload.
 */
package com.lanreren.weitongnian;

import android.view.View;

/**
 * 点击确定上传相册监听器
 */
class AlbumUploadClickListener implements View.OnClickListener {

    final AlbumChooseActivity activity;
    AlbumUploadClickListener(AlbumChooseActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.startUpload();
    }
}
