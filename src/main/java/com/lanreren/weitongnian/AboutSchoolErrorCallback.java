package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.RequestErrorListener;

class AboutSchoolErrorCallback extends RequestErrorListener {
    final AboutSchoolActivity activity;

    AboutSchoolErrorCallback(AboutSchoolActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onRequestError(VolleyError arg0) {
    }
}
