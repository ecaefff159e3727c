/*
 * Takes countdown ticks on the thread it was created on: a value below 1 enables resending again,
 * and any other value shows the remaining seconds.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;

class RegisterCodeHandler extends Handler {

    private final RegisterCodeActivity activity;

    RegisterCodeHandler(RegisterCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what < 1) {
            activity.setResendState(true);
        } else {
            // This reads the static counter and not msg.what, so it shows the value current when
            // the message is handled.
            activity.updateCountdown(RegisterCodeActivity.countdownSeconds);
        }
    }
}
