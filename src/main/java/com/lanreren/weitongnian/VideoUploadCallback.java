/*
 * Handles the video file upload of a new video post and continues with submitText in every case.
 * The post text is therefore submitted even when the upload fails, the server returns a nonzero
 * ret, or the reply is not valid JSON. Only a ret of 0 stores the returned vid on the activity's
 * selectedVideo.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.ErrorCodeMapper;
import com.lanreren.weitongnian.util.FileUploadCallback;

import org.json.JSONObject;

class VideoUploadCallback extends FileUploadCallback {

	final NewClassGroupVideoActivity activity;
	
	VideoUploadCallback(NewClassGroupVideoActivity activity,
			String url,
			String filePath,
			Context context) {
		super(url, filePath, context);
		this.activity = activity;
	}

	@Override
	public void onUploadFailed(Integer result) {
		Toast.makeText(activity, "视频上传失败", Toast.LENGTH_SHORT).show();
		activity.submitText();
	}

	@Override
	public void onUploadSuccess(Integer result, String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("ret") != 0) {
				Toast.makeText(activity, ErrorCodeMapper.getResultMessage(json.getInt("ret")), Toast.LENGTH_SHORT).show();
			} else {
				activity.selectedVideo.setVid(json.getString("vid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "视频上传失败", Toast.LENGTH_SHORT).show();
		}
		activity.submitText();
	}
	
}
