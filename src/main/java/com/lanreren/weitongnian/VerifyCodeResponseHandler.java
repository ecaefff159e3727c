/*
 * Handles the reply to a verification code request. Success disables the get-code button and
 * labels it as sent; an error reply enables it again. Both paths close the loading dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

/**
 * 验证码响应
 *
 * GetPasswdActivity.java
 *
 */
class VerifyCodeResponseHandler extends JsonResponseHandler {
    final GetPasswdActivity activity;
    VerifyCodeResponseHandler(final GetPasswdActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Nothing in this handler turns the button back on after a success.
        activity.getCodeButton.setEnabled(false);
        activity.getCodeButton.setText("验证码已发送");
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
    }

    @Override
    public void onError(JSONObject response) {
        activity.getCodeButton.setEnabled(true);
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
    }
}
