package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;

/**
 * Handles Volley failures like ChangePasswdCallback.onError: the confirm button is re-enabled and
 * the loading dialog is dismissed.
 */
class ChangePasswdErrorCallback extends ErrorListener {
	final ChangePasswdActivity ChangePasswdActivity;

	ChangePasswdErrorCallback(ChangePasswdActivity changePasswdActivity,
			Context applicationContext) {
		super(applicationContext);
		ChangePasswdActivity = changePasswdActivity;
	}

	@Override
	public void onVolleyError(VolleyError error) {
		ChangePasswdActivity.confirmButton.setEnabled(true);
		DialogUtils.dismissProgressDialog(ChangePasswdActivity.loadingDialog);
	}
}
