/*
 * Handles the reply to a batch image delete. On success it shows a toast and closes
 * BatchManageAlbumActivity with result code 1011, and ret 4 shows the exit dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class DeleteImagesCallback extends JsonResponseHandler {
	final BatchManageAlbumActivity activity;

	DeleteImagesCallback(
			BatchManageAlbumActivity activity, Context applicationContext) {
		super(applicationContext);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
		// Result code 1011 tells the calling screen that images were deleted, so it can refresh.
		activity.setResult(1011);
		activity.finish();
	}
	
	@Override
	public void onRet4(JSONObject json) {
		activity.showExitDialog();
	}
}
