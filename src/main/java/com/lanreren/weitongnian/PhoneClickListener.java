package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the school's or the contact's number filled in. ACTION_DIAL places no
 * call by itself.
 */
class PhoneClickListener implements View.OnClickListener {

    private final Context context;
    private final String phone;

    PhoneClickListener(AboutSchoolActivity activity) {
        this(activity, activity.schoolData.getConnect());
    }

    PhoneClickListener(ContactInfoActivity activity) {
        this(activity, activity.contact.getPhone());
    }

    private PhoneClickListener(Context context, String phone) {
        this.context = context;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
