/*
 * Reply to submitting the phone number: the loading dialog closes either way, and only a success
 * reply moves on through activity.gotoRegisterCode.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class RegisterPhoneCallback extends JsonResponseHandler {

    private final RegisterPhoneActivity activity;

    RegisterPhoneCallback(RegisterPhoneActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
        activity.gotoRegisterCode();
    }

    @Override
    public void onError(JSONObject response) {
        // After an error reply the user stays on the phone screen.
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
    }
}
