/*
 * Click handler on the contact info screen that asks the activity's image viewer to show the image
 * at index 0.
 */
package com.lanreren.weitongnian;

import android.view.View;

class ContactInfoClickListener implements View.OnClickListener {
    final ContactInfoActivity activity;

    ContactInfoClickListener(ContactInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.imageViewer.showImage(0);
    }

}
