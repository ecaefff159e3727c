/*
 * On a successful reply to a review sent from NewBookActivity, this shows a confirmation toast,
 * sets result code 1 for the caller and closes the screen. No error hook is overridden here.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class ReviewSubmitCallback extends JsonResponseHandler {
	
	final NewBookActivity activity;
	
	ReviewSubmitCallback(NewBookActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		Toast.makeText(activity, "评价发送成功", Toast.LENGTH_SHORT).show();
		activity.setResult(1);
		activity.finish();
	}

}
