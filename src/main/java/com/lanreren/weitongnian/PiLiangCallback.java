/*
 * When the batch request succeeds, closes the loading dialog and ends PiLiangActivity with result
 * code 1 for the screen that started it.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class PiLiangCallback extends JsonResponseHandler {

    private final PiLiangActivity activity;

    PiLiangCallback(PiLiangActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
        // setResult has to run before finish for the code to reach the caller.
        activity.setResult(1);
        activity.finish();
    }
}
