/*
 * Response handler whose success and error hooks are both empty, so the reply to a request sent
 * with it leaves NotificationTeacherActivity unchanged through these hooks.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class NotificationNoopCallback extends JsonResponseHandler {
	
	final NotificationTeacherActivity activity;

	NotificationNoopCallback(NotificationTeacherActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {}

	@Override
	public void onError(JSONObject errorContent) {}

}
