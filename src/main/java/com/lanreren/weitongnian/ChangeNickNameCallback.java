package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class ChangeNickNameCallback extends JsonResponseHandler {
	final ChangeNickNameActivity ChangeNickNameActivity;

	ChangeNickNameCallback(ChangeNickNameActivity changeNickNameActivity,
			Context applicationContext) {
		super(applicationContext);
		ChangeNickNameActivity = changeNickNameActivity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		Toast.makeText(ChangeNickNameActivity, "修改昵称成功", Toast.LENGTH_SHORT)
				.show();
		// The new nickname comes from the input box, not from the response. The box therefore
		// still has to hold the submitted text when this runs.
		MainActivity.currentUser
				.setNickName(ChangeNickNameActivity.nickNameInput.getText()
						.toString());
		DialogUtils.dismissProgressDialog(ChangeNickNameActivity.progressDialog);
		// Result code 1 tells the caller that the nickname changed.
		ChangeNickNameActivity.setResult(1);
		ChangeNickNameActivity.finish();
	}

	@Override
	public void onError(JSONObject json) {
		// The button is re-enabled and the screen stays open, so the user can retry.
		ChangeNickNameActivity.confirmButton.setEnabled(true);
		DialogUtils.dismissProgressDialog(ChangeNickNameActivity.progressDialog);
	}

	@Override
	public void onRet4(JSONObject json) {
		ChangeNickNameActivity.showExitDialog();
	}
}
