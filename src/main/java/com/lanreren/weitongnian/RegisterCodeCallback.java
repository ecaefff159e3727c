/*
 * Result of submitting the registration code: the loading dialog closes on both success and error
 * replies, and only success goes on to activity.onRegisterSuccess.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class RegisterCodeCallback extends JsonResponseHandler {

    private final RegisterCodeActivity activity;

    RegisterCodeCallback(RegisterCodeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
        activity.onRegisterSuccess();
    }

    @Override
    public void onError(JSONObject response) {
        // Closing the dialog here too keeps it from staying on screen after an error reply.
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
    }
}
