package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's push agent (com.umeng.message), which no registry serves, under the
 * obfuscated class and method names the app calls. Each call is logged; no push service runs.
 */
public class l {

    private static final String TAG = "UmengPush";

    private static l agent;

    /**
     * The one agent of the app.
     */
    public static synchronized l a(Context context) {
        if (agent == null) {
            agent = new l();
        }
        return agent;
    }

    public void g() {
        Log.d(TAG, "g()");
    }

    public void a(boolean flag) {
        Log.d(TAG, "a(" + flag + ")");
    }

    public void a() {
        Log.d(TAG, "a()");
    }
}
