/*
 * Handles replies to BookInfoActivity's dialogue requests. It stamps the matching pull-to-refresh
 * end with the current time, stops the refresh animation, then passes the JSON and mode to
 * parseDialogues. BookInfoRefreshListener picks the mode: 1 for pull-up and 2 for pull-down.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;

import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.lanreren.weitongnian.view.LoadingDialog;

import org.json.JSONObject;

/**
 * Mode 1 clears the dialogues and clears noMoreRecords, so pull-downs load older entries again.
 * Other modes keep the existing entries.
 */
class BookInfoCallback extends JsonResponseHandler {
	final BookInfoActivity activity;
	/**
	 * Holds the mode given to loadDialogues: 1 replaces the list, and any other value keeps it.
	 */
	final int refreshMode;

	BookInfoCallback(BookInfoActivity bookInfoActivity,
			Context applicationContext, LoadingDialog dialog, int mode) {
		super(applicationContext, dialog);
		activity = bookInfoActivity;
		refreshMode = mode;
	}

	@Override
	public void onSuccess(JSONObject json) {
		String label;
		if (refreshMode == 1) {
			activity.dialogues.clear();
			activity.noMoreRecords = false;
			label = DateUtils.formatDateTime(activity,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// Arguments (false, true) select the end-side loading layout, which
			// BookInfoRefreshListener pairs with mode 1 through pull-up.
			activity.listView.getLoadingLayoutProxy(false, true)
					.setLastUpdatedLabel(label);
			activity.listView.onRefreshComplete();
		} else {
			label = DateUtils.formatDateTime(activity,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// Arguments (true, false) select the start-side layout, which belongs to the pull-down
			// gesture that sends mode 2.
			activity.listView.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel(label);
			activity.listView.onRefreshComplete();
		}
		// This runs after the clear, so a mode 1 reply rebuilds the list from empty instead of
		// appending to it.
		activity.parseDialogues(json, refreshMode);

	}
	
	@Override
	public void onRet4(JSONObject json) {
		activity.showExitDialog();
	}

}
