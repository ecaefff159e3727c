/*
 * A click opens the no-video screen's image preview at the first image, index 0.
 */
package com.lanreren.weitongnian;

import android.view.View;

class NoVideoCoverClickListener implements View.OnClickListener {

    private final TrendsNoVideoActivity activity;

    NoVideoCoverClickListener(TrendsNoVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty imageData list makes the click do nothing.
        if (!activity.imageData.isEmpty()) {
            activity.imagePreview.showImage(0);            //显示图片预览,显示第几张图片
        }
    }
}
