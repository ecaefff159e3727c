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

    FeedBackErrorHandler(final FeedBackActivity a, final Context c) {
        super(c);
        this.activity = a;
    }

    @Override
    public void onVolleyError(VolleyError error) {
        activity.confirmButton.setEnabled(true);
        DialogUtils.dismissProgressDialog(activity.progressDialog);
    }
}
