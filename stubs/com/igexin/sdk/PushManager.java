package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Getui push service (com.igexin.sdk), which no registry serves: initialize is
 * logged and no service runs. The push service delivers to the app as a broadcast with action
 * ACTION carrying the int extra "action" (10001 = pass-through message) and the byte[] extra
 * "payload" (the message), which com.android.receiver.PushReceiver reads.
 */
public class PushManager {

    public static final String ACTION = "com.igexin.sdk.action.PUSH";

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Log.d("PushManager", "initialize " + context.getPackageName());
    }
}
