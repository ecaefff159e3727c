/*
 * On a Volley network failure of a request from NewNotificationActivity, this only dismisses that
 * activity's loading dialog; nothing else in the activity is changed here.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;

class NotificationErrorCallback extends ErrorListener {
	
	final NewNotificationActivity activity;

	NotificationErrorCallback(
			NewNotificationActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onVolleyError(VolleyError error) {
		DialogUtils.dismissProgressDialog(activity.loadingDialog);
	}

}
