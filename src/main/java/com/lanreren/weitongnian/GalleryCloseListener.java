/*
 * Close button that finishes the gallery activity, returning to the screen below it.
 */
package com.lanreren.weitongnian;

import android.view.View;

/**
*
* 关闭按钮点击监听器
*
*/
class GalleryCloseListener implements View.OnClickListener {
    final GalleryActivity activity;

    GalleryCloseListener(final GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
