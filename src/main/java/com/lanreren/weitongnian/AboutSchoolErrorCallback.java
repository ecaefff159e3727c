/*
 * Volley error listener for the about-school screen that hands the activity's loadingDialog to the
 * shared ErrorListener base and adds no error handling of its own.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.ErrorListener;

class AboutSchoolErrorCallback extends ErrorListener {
    final AboutSchoolActivity activity;

    AboutSchoolErrorCallback(AboutSchoolActivity activity, Context context) {
        super(context, activity.loadingDialog);
        this.activity = activity;
    }

    @Override
    public void onVolleyError(VolleyError error) {
    }
}
