/*
 * Handles the nickname-change reply. Success updates the shared current user, returns result 1 and
 * closes the screen. Error re-enables the button, and ret 4 shows the exit dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class ChangeNickNameCallback extends JsonResponseHandler {
	final ChangeNickNameActivity activity;

	ChangeNickNameCallback(ChangeNickNameActivity changeNickNameActivity,
			Context applicationContext) {
		super(applicationContext);
		activity = changeNickNameActivity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		Toast.makeText(activity, "修改昵称成功", Toast.LENGTH_SHORT)
				.show();
		// The new name is read from the input field when the reply arrives, not when the request
		// was sent.
		MainActivity.currentUser
				.setNickName(activity.nickNameInput.getText()
						.toString());
		DialogUtils.dismissProgressDialog(activity.progressDialog);
		// Result code 1 is how the calling screen learns the nickname changed.
		activity.setResult(1);
		activity.finish();
	}

	@Override
	public void onError(JSONObject json) {
		// Re-enabling the confirm button lets the user retry after a failed reply.
		activity.confirmButton.setEnabled(true);
		DialogUtils.dismissProgressDialog(activity.progressDialog);
	}

	@Override
	public void onRet4(JSONObject json) {
		activity.showExitDialog();
	}
}
