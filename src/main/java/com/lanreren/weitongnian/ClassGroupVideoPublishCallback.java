/*
 * Handles the server reply to publishing a video post. Success shows a toast, dismisses the
 * progress dialog, sends the "com.upload.sucsess" broadcast and finishes the activity. An error
 * reply re-enables the confirm button for a retry and broadcasts only if the activity is
 * destroyed.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class ClassGroupVideoPublishCallback extends JsonResponseHandler {
	
	final NewClassGroupVideoActivity activity;

	ClassGroupVideoPublishCallback(
			NewClassGroupVideoActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
		DialogUtils.dismissProgressDialog(activity.progressDialog);
		Intent intent = new Intent();
		intent.setAction("com.upload.sucsess");
		activity.sendBroadcast(intent);
		activity.finish();
	}

	@Override
	public void onError(JSONObject errorContent) {
		activity.confirmButton.setEnabled(true);
		DialogUtils.dismissProgressDialog(activity.progressDialog);
		if (activity.destroyed) {
			Intent intent = new Intent();
			intent.setAction("com.upload.sucsess");
			activity.sendBroadcast(intent);
		}
	}

	@Override
	public void onRet4(JSONObject errorContent) {
		// Only the exit dialog is shown here; the confirm button and progress dialog are left as
		// they are.
		activity.showExitDialog();
	}
	
}
