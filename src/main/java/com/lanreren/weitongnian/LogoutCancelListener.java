package com.lanreren.weitongnian;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnCancelListener {

    final BaseActivity2 activity;

    LogoutCancelListener(BaseActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.goToLogin();
    }
}
