package com.lanreren.weitongnian;

import android.view.View;

/**
 * 点击确定上传相册监听器
 */
class AlbumChooseClickListener2 implements View.OnClickListener {

    final AlbumChooseActivity activity;
    AlbumChooseClickListener2(AlbumChooseActivity activity){
        this.activity=activity;
    }
    /**
     * Starts the upload of the chosen images.
     */
    @Override
    public void onClick(View v) {
        activity.startUpload();
    }
}
