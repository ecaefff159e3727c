/*
 * Volley error listener for notification editing that dismisses the activity's progress dialog;
 * the base is built from the context alone, so the dismissal is done here.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;

class EditNotificationErrorCallback extends ErrorListener {
    final EditNotificationActivity activity;

    EditNotificationErrorCallback(EditNotificationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onVolleyError(VolleyError volleyError) {
        DialogUtils.dismissProgressDialog(activity.progressDialog);
    }
}
