/*
 * When a popup on the main screen closes, plays the view_fade1 animation on the fragment layout.
 */
package com.lanreren.weitongnian;

import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.cloudiyta.app.weitongnian.teacher.R;

class MainPopupDismissListener implements PopupWindow.OnDismissListener {
    final MainActivity activity;

    MainPopupDismissListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.fragmentLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.view_fade1));
    }
}
