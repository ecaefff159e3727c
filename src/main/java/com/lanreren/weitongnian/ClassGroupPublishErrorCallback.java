/*
 * Handles a Volley network failure of the class-group publish request the same way as an error
 * reply: the confirm button is re-enabled, the progress dialog dismissed and the uploading flag
 * cleared. The "com.upload.sucsess" broadcast is sent only if the activity is already destroyed.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;

class ClassGroupPublishErrorCallback extends ErrorListener {
	
	final NewClassGroupActivity activity;

	ClassGroupPublishErrorCallback(NewClassGroupActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onVolleyError(VolleyError error) {
		activity.confirmButton.setEnabled(true);
		DialogUtils.dismissProgressDialog(activity.progressDialog);
		activity.uploading = false;
		if (activity.destroyed) {
			Intent intent = new Intent();
			intent.setAction("com.upload.sucsess");
			activity.sendBroadcast(intent);
		}
	}

}
