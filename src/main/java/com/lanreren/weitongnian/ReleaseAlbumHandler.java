/*
 * On any message, whatever msg.what is, closes the progress dialog, then shows the current
 * folder's images and calls showDirPopup.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;

class ReleaseAlbumHandler extends Handler {

    private final ReleaseAlbumActivity activity;

    ReleaseAlbumHandler(ReleaseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.progressDialog.dismiss();

        activity.showCurrentDirImages();
        activity.showDirPopup();
    }
}
