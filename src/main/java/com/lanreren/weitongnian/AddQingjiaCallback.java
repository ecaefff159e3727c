/*
 * Reacts to the server reply for the leave request. Success closes the loading dialog and finishes
 * the activity, while the onRet4 path opens the shared logout dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class AddQingjiaCallback extends JsonResponseHandler{

    final AddQingjiaActivity activity;

    AddQingjiaCallback(AddQingjiaActivity activity,Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
        // Result code 1 is what the caller sees in its activity result.
        activity.setResult(1);
        activity.finish();
    }

    @Override
    public void onRet4(JSONObject response) {
        activity.showExitDialog();
    }
}
