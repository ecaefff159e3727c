/*
 * Handles the feedback submission reply. Success thanks the user, closes the progress dialog and
 * finishes the screen. An error reply re-enables the confirm button and closes the dialog, and
 * onRet4 shows the exit dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

/**
 * 意见反馈响应
 *
 * FeedBackActivity.java
 *
 */
class FeedBackResponseHandler extends JsonResponseHandler {
    final FeedBackActivity activity;
    FeedBackResponseHandler(final FeedBackActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Toast.makeText(activity, "感谢您的宝贵意见", Toast.LENGTH_SHORT).show();
        DialogUtils.dismissProgressDialog(activity.progressDialog);
        activity.finish();
    }

    @Override
    public void onError(JSONObject response) {
        // Re-enabling here matches the network-error path, so a rejected submission can be
        // retried.
        activity.confirmButton.setEnabled(true);
        DialogUtils.dismissProgressDialog(activity.progressDialog);
    }

    @Override
    public void onRet4(JSONObject response) {
        activity.showExitDialog();
    }
}
