/*
 * Applies a page of teacher notifications from the server to NotificationTeacherActivity. Page
 * type 1 replaces the list and page type 2 appends to it; both stamp the matching end of the
 * pull-to-refresh list and complete the refresh before parsing "list" into NotifyData items. It
 * records lastId and sets the noMoreData flag that NotificationRefreshListener reads, and a ret-4
 * reply shows the exit dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NotificationLoadCallback extends JsonResponseHandler {
	
	final NotificationTeacherActivity activity;
	final int pageType;

	NotificationLoadCallback(
			NotificationTeacherActivity activity,
			Context context,
			int pageType) {
		super(context);
	    this.activity = activity;
	    this.pageType = pageType;
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			// The two page types differ here only in which end gets the label: (true, false)
			// selects the pull-down header and (false, true) the pull-up footer.
			if (pageType == 1) {
				activity.notifications.clear();
				// Clearing noMoreData after a first-page load lets pull-ups fetch again.
				activity.noMoreData = false;
				String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				activity.listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
				activity.listView.onRefreshComplete();
			} else {
				String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				activity.listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
				activity.listView.onRefreshComplete();
			}
			JSONArray jsonArray = response.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				NotifyData notifyData = JsonParser.parseObject(jsonArray.getString(i), NotifyData.class);
				// lastId becomes the id of the last item received, so ids 9, 8, 7 leave it at 7;
				// an empty page leaves the previous value in place.
				if (i == jsonArray.length() - 1) {
					activity.lastId = notifyData.getId();
				}
				activity.notifications.add(notifyData);
			}
			// An empty pull-up page sets noMoreData, which blocks further pull-up requests until a
			// pull-down reload clears it.
			if (pageType == 2 && jsonArray.length() < 1) {
				activity.noMoreData = true;
				Toast.makeText(activity, "没有更多记录", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even when the response had no list; a first-page load has cleared the old rows by then.
		activity.resultCover.setVisibility(activity.notifications.isEmpty() ? View.VISIBLE : View.GONE);
		activity.adapter.notifyDataSetChanged();
		activity.loadingCover.setVisibility(View.GONE);
	}

	@Override
	public void onRet4(JSONObject errorContent) {
		activity.showExitDialog();
	}
}
