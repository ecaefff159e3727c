/*
 * Handles the password reset reply. On success it logs the response, tells the user the password
 * was set, finishes the screen and closes the loading dialog. An error reply re-enables the submit
 * button and closes the dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.zhaojin.utils.LogUtils;

import org.json.JSONObject;

/**
 * 修改密码响应
 *
 * GetPasswdActivity.java
 *
 */
class PasswordResetResponseHandler extends JsonResponseHandler {
    final GetPasswdActivity activity;
    PasswordResetResponseHandler(final GetPasswdActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        LogUtils.e("response", response.toString());
        Toast.makeText(activity, "密码设置成功", Toast.LENGTH_SHORT).show();
        activity.finish();
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
    }

    @Override
    public void onError(JSONObject response) {
        activity.submitButton.setEnabled(true);
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
    }
}
