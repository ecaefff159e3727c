/*
 * Runnable that sets MainActivity's exitPressed flag back to false when it runs.
 */
package com.lanreren.weitongnian;

class MainFlagResetTask implements Runnable {
    final MainActivity activity;
    MainFlagResetTask(final MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.exitPressed = false;
    }
}
