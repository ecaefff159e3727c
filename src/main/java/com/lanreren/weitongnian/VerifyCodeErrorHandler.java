/*
 * On a network error while requesting a verification code, re-enables the get-code button and
 * dismisses the loading dialog so the request can be retried.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;

/**
 * 网络处理错误
 *
 * GetPasswdActivity.java
 *
 */
class VerifyCodeErrorHandler extends ErrorListener {
    final GetPasswdActivity activity;

    VerifyCodeErrorHandler(final GetPasswdActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onVolleyError(VolleyError error) {
        activity.getCodeButton.setEnabled(true);
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
    }
}
