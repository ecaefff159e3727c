/*
 * Handles a transport-level failure of the nickname request. It undoes the sending state the same
 * way ChangeNickNameCallback.onError does.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;

class ChangeNickNameErrorCallback extends ErrorListener {
	final ChangeNickNameActivity activity;

	ChangeNickNameErrorCallback(ChangeNickNameActivity changeNickNameActivity,
			Context applicationContext) {
		super(applicationContext);
		activity = changeNickNameActivity;
	}

	@Override
	public void onVolleyError(VolleyError error) {
		// Without this the confirm button would stay disabled and the progress dialog would stay
		// open.
		activity.confirmButton.setEnabled(true);
		DialogUtils.dismissProgressDialog(activity.progressDialog);
	}
}
