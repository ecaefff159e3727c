/*
 * Handles the head-image file upload for ConfigActivity. Either outcome dismisses the progress
 * dialog. On success it checks the ret code, parses ImageData into the activity and starts the
 * head-save step, and otherwise it shows an error toast.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorCodeMapper;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.FileUploadCallback;

import org.json.JSONObject;

class UploadImageCallback extends FileUploadCallback {
	final ConfigActivity activity;

	UploadImageCallback(ConfigActivity configActivity, String url, String path,
			Context applicationContext) {
		super(url, path, applicationContext);
		activity = configActivity;
	}

	@Override
	public void onUploadFailed(Integer statusCode) {
		DialogUtils.dismissProgressDialog(activity.progressDialog);
		Toast.makeText(activity, "上传图片失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUploadSuccess(Integer statusCode, String response) {
		DialogUtils.dismissProgressDialog(activity.progressDialog);
		// progressDialog is set to null only on this path. onUploadFailed dismisses it but keeps the
		// reference.
		activity.progressDialog = null;
		try {
			JSONObject json = new JSONObject(response);
			// A non-zero ret shows the message mapped from that code and returns before
			// uploadedImage changes.
			if (json.getInt("ret") != 0) {
				Toast.makeText(activity,
						ErrorCodeMapper.getResultMessage(json.getInt("ret")),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The whole response is parsed as ImageData, and SaveHeadCallback later reads its URI.
			activity.uploadedImage = JsonParser.parseObject(response,
					ImageData.class);
			// uploadHeadImage is called only after uploadedImage is assigned, so the save request
			// uses this upload's result.
			activity.uploadHeadImage();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();

		}
	}
}
