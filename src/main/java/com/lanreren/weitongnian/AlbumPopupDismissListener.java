/*
 * Sets the window back to full opacity when the popup closes, undoing the 0.3 alpha that
 * PopupShowClickListener applies when it opens the popup.
 */
package com.lanreren.weitongnian;

import android.view.WindowManager;
import android.widget.PopupWindow;

class AlbumPopupDismissListener implements PopupWindow.OnDismissListener {

    private final ReleaseAlbumActivity activity;

    AlbumPopupDismissListener(ReleaseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }
}
