/*
 * Handles the server reply to adding a child. On success it closes the loading dialog, shows a
 * short "added" toast and hands control back through returnResult; on error it only closes the
 * dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

/**
 * 增加孩子信息回调
 */
class AddChildCallback extends JsonResponseHandler{

    final AddChildActivity activity;
    AddChildCallback(AddChildActivity activity,Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
        // Uses the application context, so the toast is not tied to this activity's window while
        // returnResult runs.
        Toast.makeText(activity.getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
        activity.returnResult();
    }

    @Override
    public void onError(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
    }

}
