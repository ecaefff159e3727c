/*
 * Opens BookInfoActivity with the current contact passed as the data extra, then finishes
 * ContactInfoActivity so that going back does not return to it.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

class OpenBookInfoListener implements View.OnClickListener {
    final ContactInfoActivity activity;


    OpenBookInfoListener(ContactInfoActivity activity) {
        this.activity = activity;
    }


    public void onClick(View v) {
        /* Open BookInfoActivity */
        Intent intent = new Intent(activity, BookInfoActivity.class);
        intent.putExtra("data", activity.contact);
        activity.startActivity(intent);
        activity.finish();
    }

}
