package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class DeleteImagesCallback extends JsonResponseHandler {
	final BatchManageAlbumActivity BatchManageAlbumActivity;

	DeleteImagesCallback(
			BatchManageAlbumActivity batchManageAlbumActivity, Context applicationContext) {
		super(applicationContext);
		BatchManageAlbumActivity = batchManageAlbumActivity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		Toast.makeText(BatchManageAlbumActivity, "删除成功", Toast.LENGTH_SHORT).show();
		// Result code 1011 reports the deletion to the caller. It is set before finish so that the
		// result is delivered.
		BatchManageAlbumActivity.setResult(1011);
		BatchManageAlbumActivity.finish();
	}
	
	@Override
	public void onRet4(JSONObject json) {
		// A ret 4 response shows the exit dialog and leaves this screen open.
		BatchManageAlbumActivity.showExitDialog();
	}
}
