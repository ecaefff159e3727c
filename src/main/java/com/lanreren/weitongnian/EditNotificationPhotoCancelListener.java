/*
 * Cancel button of the edit-notification photo dialog: it only dismisses that dialog, and neither
 * the camera nor a picker is started.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.view.View;

class EditNotificationPhotoCancelListener implements View.OnClickListener {
    final EditNotificationActivity activity;
    final Dialog dialog;
    EditNotificationPhotoCancelListener(EditNotificationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    public void onClick(View v) {
        dialog.dismiss();
    }
}
