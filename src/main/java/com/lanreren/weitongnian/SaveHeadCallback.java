/*
 * Handles the reply to saving the uploaded head image. On success it copies the image URI into the
 * shared current user and shows a toast, and ret 4 shows the exit dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.lanreren.weitongnian.view.LoadingDialog;

import org.json.JSONObject;

class SaveHeadCallback extends JsonResponseHandler {
	final ConfigActivity activity;

	SaveHeadCallback(ConfigActivity configActivity,
			Context applicationContext, LoadingDialog dialog) {
		super(applicationContext, dialog);
		activity = configActivity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		// uploadedImage is assigned by UploadImageCallback before uploadHeadImage is called, so it
		// holds the image this request saved.
		MainActivity.currentUser.setHeadUri(activity.uploadedImage
				.getUri());
		Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onRet4(JSONObject json) {
		activity.showExitDialog();
	}
}
