package com.lanreren.weitongnian;

class MainFlagResetTask implements Runnable {
    final MainActivity activity;
    MainFlagResetTask(final MainActivity a) {
        this.activity = a;
    }
    @Override
    public void run() {
        activity.exitPressed = false;
    }
}
