/*
 * On a network error while sending feedback, re-enables the confirm button and dismisses the
 * progress dialog so the user can submit again.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;

/**
 * 网络处理错误
 *
 * FeedBackActivity.java
 *
 */
class FeedBackErrorHandler extends ErrorListener {
    final FeedBackActivity activity;

    FeedBackErrorHandler(final FeedBackActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onVolleyError(VolleyError error) {
        activity.confirmButton.setEnabled(true);
        DialogUtils.dismissProgressDialog(activity.progressDialog);
    }
}
