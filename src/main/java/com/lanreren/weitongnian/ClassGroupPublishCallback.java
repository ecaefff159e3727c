/*
 * Reacts to the server's reply to publishing a class-group post. Success clears the shared
 * selected-image list, resets the uploading flag, broadcasts the "com.upload.sucsess" action and
 * closes the activity. An error reply re-enables the confirm button so the user can retry, and a
 * ret-4 reply shows the activity's exit dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class ClassGroupPublishCallback extends JsonResponseHandler {
	
	final NewClassGroupActivity activity;

	ClassGroupPublishCallback(NewClassGroupActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
		DialogUtils.dismissProgressDialog(activity.progressDialog);
		// selectedImages is static, so clearing it keeps these images from carrying over into a
		// later post.
		NewClassGroupActivity.selectedImages.clear();
		activity.uploading = false;
		Intent intent = new Intent();
		intent.setAction("com.upload.sucsess");
		activity.sendBroadcast(intent);
		activity.finish();
	}

	@Override
	public void onError(JSONObject errorContent) {
		activity.confirmButton.setEnabled(true);
		DialogUtils.dismissProgressDialog(activity.progressDialog);
		activity.uploading = false;
		// On error the broadcast goes out only once the activity is destroyed, so receivers still
		// learn that the attempt ended.
		if (activity.destroyed) {
			Intent intent = new Intent();
			intent.setAction("com.upload.sucsess");
			activity.sendBroadcast(intent);
		}
	}

	@Override
	public void onRet4(JSONObject errorContent) {
		activity.showExitDialog();
	}
}
