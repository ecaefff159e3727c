/*
 * Handles a Volley network failure of the video-post publish request by re-enabling the confirm
 * button and dismissing the progress dialog. If the activity has already been destroyed, it still
 * sends the "com.upload.sucsess" broadcast so receivers hear that the attempt ended.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;

class ClassGroupVideoErrorCallback extends ErrorListener {
	
	final NewClassGroupVideoActivity activity;

	ClassGroupVideoErrorCallback(NewClassGroupVideoActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onVolleyError(VolleyError error) {
		activity.confirmButton.setEnabled(true);
		DialogUtils.dismissProgressDialog(activity.progressDialog);
		if (activity.destroyed) {
			Intent intent = new Intent();
			intent.setAction("com.upload.sucsess");
			activity.sendBroadcast(intent);
		}
	}

}
