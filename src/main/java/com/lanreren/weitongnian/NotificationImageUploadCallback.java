/*
 * Handles the image upload for a new notification and then calls sendNotification in every case:
 * upload failure, a server error ret, an unparsable reply or success. Only a ret of 0 stores the
 * returned id and uri on selectedImages element 0, so the notification is sent with or without the
 * image.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.ErrorCodeMapper;
import com.lanreren.weitongnian.util.ImageUploadCallback;

import org.json.JSONObject;

class NotificationImageUploadCallback extends ImageUploadCallback {
	
	final NewNotificationActivity activity;

	NotificationImageUploadCallback(
			NewNotificationActivity activity,
			String url,
			String filePath,
			Context context) {
		super(url, filePath, context);
		this.activity = activity;
	}

	@Override
	public void onUploadFailed(Integer result) {
		activity.sendNotification();
		Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUploadSuccess(Integer result, String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("ret") != 0) {
		        Toast.makeText(activity, ErrorCodeMapper.getResultMessage(json.getInt("ret")), Toast.LENGTH_SHORT).show();
			} else {
				activity.selectedImages.get(0).setId(json.getString("id"));
				activity.selectedImages.get(0).setUri(json.getString("uri"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
		}
		
		activity.sendNotification();
	}
	
}
