/*
 * Timer tick for the code countdown: each run lowers the shared static seconds counter by one and
 * sends the new value to the activity's handler.
 */
package com.lanreren.weitongnian;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    private final RegisterCodeActivity activity;

    CountdownTask(RegisterCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RegisterCodeActivity.countdownSeconds -= 1;
        Message msg = new Message();
        msg.what = RegisterCodeActivity.countdownSeconds;
        // run executes on the Timer thread, so view changes go through the handler instead of
        // happening here.
        activity.handler.sendMessage(msg);
    }
}
