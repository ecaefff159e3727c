/*
 * Reply to the request for an SMS code: both outcomes close the loading dialog, success also shows
 * a long toast saying the message was sent, and an error reply adds nothing more here.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class RegisterCodeSmsCallback extends JsonResponseHandler {

    private final RegisterCodeActivity activity;

    RegisterCodeSmsCallback(RegisterCodeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
        Toast.makeText(activity,"短信已发送",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
    }
}
