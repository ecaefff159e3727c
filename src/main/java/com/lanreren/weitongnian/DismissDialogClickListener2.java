package com.lanreren.weitongnian;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final EditNotificationActivity activity;
    final Dialog dialog;
    DismissDialogClickListener2(EditNotificationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    public void onClick(View v) {
        dialog.dismiss();
    }
}
