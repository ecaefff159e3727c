/*
 * Opens NewNotificationActivity for a result with request code 5. NotificationPublishCallback sets
 * result code 1 there after a successful publish.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

class NotificationAddClickListener implements View.OnClickListener {
	
	final NotificationTeacherActivity activity;
	
	NotificationAddClickListener(NotificationTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, NewNotificationActivity.class);
		activity.startActivityForResult(intent, 5);
	}
	
}
