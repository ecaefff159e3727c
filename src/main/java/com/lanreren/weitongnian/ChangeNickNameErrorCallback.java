package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;

/**
 * Handles network-level failures the same way ChangeNickNameCallback.onError does: the confirm
 * button is re-enabled and the progress dialog is dismissed.
 */
class ChangeNickNameErrorCallback extends ErrorListener {
	final ChangeNickNameActivity ChangeNickNameActivity;

	ChangeNickNameErrorCallback(ChangeNickNameActivity changeNickNameActivity,
			Context applicationContext) {
		super(applicationContext);
		ChangeNickNameActivity = changeNickNameActivity;
	}

	@Override
	public void onVolleyError(VolleyError error) {
		ChangeNickNameActivity.confirmButton.setEnabled(true);
		DialogUtils.dismissProgressDialog(ChangeNickNameActivity.progressDialog);
	}
}
