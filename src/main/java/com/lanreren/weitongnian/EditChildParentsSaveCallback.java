/*
 * Handles the save response for the child's parents: success dismisses the loading dialog, shows a
 * toast and calls finishOk, while onError only dismisses the dialog and keeps the screen open.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class EditChildParentsSaveCallback extends JsonResponseHandler {
    final EditChildParentsActivity activity;
    EditChildParentsSaveCallback(EditChildParentsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    public void onSuccess(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
        // The toast uses the application context, which stays valid after finishOk runs.
        Toast.makeText(activity.getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
        activity.finishOk();
    }
    @Override
    public void onError(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
    }
}
