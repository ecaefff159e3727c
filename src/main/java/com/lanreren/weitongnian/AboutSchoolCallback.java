/*
 * Handles the JSON reply to AboutSchoolActivity's school-details request. On success it stores the
 * parsed SchoolData on the activity, notifies the first two fragments and shows the info. A ret-4
 * reply opens the exit dialog, and error replies are ignored.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.fragment.BaseFragment;
import com.lanreren.weitongnian.javabean.SchoolData;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class AboutSchoolCallback extends JsonResponseHandler{

	final AboutSchoolActivity activity;
	
	
	AboutSchoolCallback(AboutSchoolActivity aboutSchoolActivity, Context applicationContext) {
		super(applicationContext, aboutSchoolActivity.loadingDialog);
		activity = aboutSchoolActivity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		DialogUtils.dismissProgressDialog(activity.loadingDialog);
		// Once schoolData is non-null, TabChangeListener starts forwarding tab switches to the
		// intro and photos fragments.
		activity.schoolData = JsonParser.parseObject(response.toString(), SchoolData.class);
		// Fragments at indices 0 and 1 are each sent onSelected(0), so the list needs at least two
		// BaseFragment entries.
		for (int i = 0; i < 2; i++) {
			((BaseFragment) activity.fragments
					.get(i)).onSelected(0);
		}
		activity.showSchoolInfo();
	}
	
	@Override
	public void onError(JSONObject response) {
	}
	
	@Override
	public void onRet4(JSONObject response) {
		activity.showExitDialog();
	}
}
