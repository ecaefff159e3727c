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
        Intent i = new Intent(activity, BookInfoActivity.class);
        i.putExtra("data", activity.contact);
        activity.startActivity(i);
        activity.finish();
    }

}
