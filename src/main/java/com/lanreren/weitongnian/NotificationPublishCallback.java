/*
 * Handles the reply to publishing a new notification. Both outcomes dismiss the loading dialog.
 * Only success shows a toast, sets result code 1 for the caller and finishes the activity.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class NotificationPublishCallback extends JsonResponseHandler {
	
	final NewNotificationActivity activity;

	NotificationPublishCallback(
			NewNotificationActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		DialogUtils.dismissProgressDialog(activity.loadingDialog);
		Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
		activity.setResult(1);
		activity.finish();
	}

	@Override
	public void onError(JSONObject errorContent) {
		DialogUtils.dismissProgressDialog(activity.loadingDialog);
	}

}
