/*
 * Cancel listener for the logout dialog: cancelling the dialog in any way still sends the user to
 * the login screen.
 */
package com.lanreren.weitongnian;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnCancelListener {

    final AppBaseActivity activity;

    LogoutCancelListener(AppBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.goToLogin();
    }
}
