/*
 * Handles the password-change reply. Success returns the new password to the caller with result
 * code 2 and closes the screen. Error restores the button, and ret 4 shows the exit dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class ChangePasswdCallback extends JsonResponseHandler {
	final ChangePasswdActivity activity;

	ChangePasswdCallback(ChangePasswdActivity changePasswdActivity,
			Context applicationContext) {
		super(applicationContext);
		activity = changePasswdActivity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		Toast.makeText(activity, "修改密码成功", Toast.LENGTH_SHORT).show();

		DialogUtils.dismissProgressDialog(activity.loadingDialog);
		Intent data = new Intent();
		// The value is trimmed the same way before it goes back under the extra key newPwd, and it
		// is read at reply time.
		data.putExtra("newPwd", activity.newPasswordEdit.getText()
				.toString().trim());
		activity.setResult(2, data);
		activity.finish();
	}

	@Override
	public void onError(JSONObject json) {
		// Re-enables the confirm button so the user can submit again.
		activity.confirmButton.setEnabled(true);
		DialogUtils.dismissProgressDialog(activity.loadingDialog);
	}

	@Override
	public void onRet4(JSONObject json) {
		activity.showExitDialog();
	}
}
