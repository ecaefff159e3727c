package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.RequestErrorListener;

class EditNotificationErrorCallback extends RequestErrorListener {
    final EditNotificationActivity activity;

    EditNotificationErrorCallback(EditNotificationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onRequestError(VolleyError volleyError) {
        DialogUtils.dismissDialog(activity.progressDialog);
    }
}
