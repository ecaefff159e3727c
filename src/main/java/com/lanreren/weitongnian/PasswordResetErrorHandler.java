/*
 * On a network error during the password reset, re-enables the submit button and dismisses the
 * loading dialog so the form can be sent again.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;

/**
 * 修改密码响应
 *
 * GetPasswdActivity.java
 *
 */
class PasswordResetErrorHandler extends ErrorListener {
    final GetPasswdActivity activity;

    PasswordResetErrorHandler(final GetPasswdActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onVolleyError(VolleyError error) {
        activity.submitButton.setEnabled(true);
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
    }
}
