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
	final BookInfoActivity BookInfoActivity;
	final int refreshMode;

	BookInfoCallback(BookInfoActivity bookInfoActivity,
			Context applicationContext, LoadingDialog dialog, int mode) {
		super(applicationContext, dialog);
		BookInfoActivity = bookInfoActivity;
		refreshMode = mode;
	}

	@Override
	public void onSuccess(JSONObject json) {
		String label;
		if (refreshMode == 1) {
			BookInfoActivity.dialogues.clear();
			BookInfoActivity.noMoreRecords = false;
			label = DateUtils.formatDateTime(BookInfoActivity,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// Mode 1 stamps the end (pull-up) layout and other modes stamp the start layout,
			// matching the direction that began the refresh.
			BookInfoActivity.listView.getLoadingLayoutProxy(false, true)
					.setLastUpdatedLabel(label);
			BookInfoActivity.listView.onRefreshComplete();
		} else {
			label = DateUtils.formatDateTime(BookInfoActivity,
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			BookInfoActivity.listView.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel(label);
			BookInfoActivity.listView.onRefreshComplete();
		}
		// Runs after the list is cleared, so mode 1 results never mix with old entries.
		BookInfoActivity.parseDialogues(json, refreshMode);

	}
	
	@Override
	public void onRet4(JSONObject json) {
		BookInfoActivity.showExitDialog();
	}

}
