/*
 * Volley failure handler for the code screen: it only closes the loading dialog and leaves the
 * activity as it is.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;

class RegisterCodeErrorCallback extends ErrorListener {

    private final RegisterCodeActivity activity;

    RegisterCodeErrorCallback(RegisterCodeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onVolleyError(VolleyError error) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
    }
}
