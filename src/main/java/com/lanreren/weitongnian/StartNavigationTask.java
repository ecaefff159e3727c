/*
 * Leaves the start screen for GuideActivity and stores the current app version in shared
 * preferences.
 */
package com.lanreren.weitongnian;

import android.content.Intent;

import com.lanreren.weitongnian.util.SharedPrefManager;
import com.zhaojin.utils.StringUtils;

class StartNavigationTask implements Runnable {

    private final StartActivity activity;

    StartNavigationTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, GuideActivity.class));
        activity.finish();
        // finish does not end this method, so the version is still saved after the activity has
        // been asked to close.
        SharedPrefManager.getInstance(activity.getApplicationContext()).setVersion(StringUtils.getCurrentVersion(activity));
    }
}
