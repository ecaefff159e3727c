/*
 * Handles the child-details reply. Either outcome hides the loading view, but only success parses
 * a ChildDetail and binds it to the screen.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.lanreren.weitongnian.javabean.ChildDetail;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class ChildInfoCallback extends JsonResponseHandler {
	final ChildInfoActivity activity;

	ChildInfoCallback(ChildInfoActivity childInfoActivity,
			Context applicationContext) {
		super(applicationContext);
		activity = childInfoActivity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		activity.loadingView.setVisibility(View.GONE);
		// childDetail must be set before bindChildInfo runs, because that method fills the screen
		// from it.
		activity.childDetail = JsonParser.parseObject(response.toString(),
				ChildDetail.class);
		activity.bindChildInfo();
	}

	@Override
	public void onError(JSONObject response) {
		// Only the spinner is hidden here, so an error reply leaves the fields unbound.
		activity.loadingView.setVisibility(View.GONE);
	}
}
