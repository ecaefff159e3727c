/*
 * Finishes the notification edit: success dismisses the progress dialog, shows a toast, sets
 * result code 1 and closes EditNotificationActivity; onError only dismisses the dialog, so the
 * user stays on the edit screen.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class EditNotificationSaveCallback extends JsonResponseHandler {
    final EditNotificationActivity activity;

    EditNotificationSaveCallback(EditNotificationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.progressDialog);
        Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
        // setResult runs before finish so the caller receives code 1 when this screen closes.
        activity.setResult(1);
        activity.finish();
    }

    @Override
    public void onError(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.progressDialog);
    }
}
