package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.ErrorListener;

/**
 * Handles network-level failures of a send the same way SendBookCallback.onError does: the send
 * button is enabled again.
 */
class SendBookErrorCallback extends ErrorListener {
	final BookInfoActivity activity;

	SendBookErrorCallback(BookInfoActivity bookInfoActivity,
			Context applicationContext) {
		super(applicationContext);
		activity = bookInfoActivity;
	}

	@Override
	public void onVolleyError(VolleyError error) {
		activity.sendButton.setEnabled(true);
	}
}
