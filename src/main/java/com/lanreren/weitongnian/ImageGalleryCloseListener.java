/*
 * Close button that finishes the image gallery activity without setting a result.
 */
package com.lanreren.weitongnian;

import android.view.View;

/**
*
* 关闭按钮监听器
*
*/
class ImageGalleryCloseListener implements View.OnClickListener {
    final ImageGalleryActivity activity;

    ImageGalleryCloseListener(final ImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
