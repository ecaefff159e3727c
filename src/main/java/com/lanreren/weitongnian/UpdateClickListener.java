/*
 * Starts the APK download from the update screen, disabling the confirm button first so further
 * taps cannot start another download.
 */
package com.lanreren.weitongnian;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {

    private final UpdataActivity activity;

    UpdateClickListener(UpdataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmButton.setEnabled(false);
        activity.downloadApk();
    }
}
