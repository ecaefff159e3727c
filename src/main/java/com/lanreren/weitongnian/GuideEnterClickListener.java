/*
 * Tap on the last guide image: opens the login screen and finishes the guide activity, so the back
 * key does not return to the guide.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

class GuideEnterClickListener implements View.OnClickListener {
    final GuidePageViewFactory guide;

    GuideEnterClickListener(final GuidePageViewFactory guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        guide.activity.startActivity(new Intent(guide.activity, LoginActivity.class));
        guide.activity.finish();
    }
}
