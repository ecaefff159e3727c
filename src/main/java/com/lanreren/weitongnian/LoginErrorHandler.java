/*
 * On a network error during login, only the loading dialog is dismissed, and the login form stays
 * as it was for another attempt.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;

/**
 * 网络处理错误
 *
 * LoginActivity.java
 *
 */
class LoginErrorHandler extends ErrorListener {
    final LoginActivity activity;

    LoginErrorHandler(final LoginActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onVolleyError(VolleyError error) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
    }
}
