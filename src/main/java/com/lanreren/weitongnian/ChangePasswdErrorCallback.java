/*
 * Handles a network failure of the password request by re-enabling the confirm button and
 * dismissing the loading dialog, as the error-reply path does.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;

class ChangePasswdErrorCallback extends ErrorListener {
	final ChangePasswdActivity activity;

	ChangePasswdErrorCallback(ChangePasswdActivity changePasswdActivity,
			Context applicationContext) {
		super(applicationContext);
		activity = changePasswdActivity;
	}

	@Override
	public void onVolleyError(VolleyError error) {
		activity.confirmButton.setEnabled(true);
		DialogUtils.dismissProgressDialog(activity.loadingDialog);
	}
}
