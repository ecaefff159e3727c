/*
 * Applies one page of the news list returned by the server to NewsActivity. A page-type-1 response
 * replaces the list and resets paging, and any other type appends to it and advances nextPage.
 * Either way it stamps the matching end of the pull-to-refresh list with the current time, parses
 * each "list" entry into NotifyData, toggles the empty-result cover and refreshes the adapter.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsLoadCallback extends JsonResponseHandler {
	
	final NewsActivity activity;
	final int pageType;

	NewsLoadCallback(
			NewsActivity activity,
			Context context,
			int pageType) {
		super(context);
	    this.activity = activity;
	    this.pageType = pageType;
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			// The "pagesize" value is stored as pageIndex, the bound NewsRefreshListener checks
			// nextPage against. With pagesize 3, a refresh sets nextPage to 2, and two successful
			// pull-ups raise it to 3 and then 4. Since 4 > 3, the next pull-up only shows the
			// no-more toast.
			activity.pageIndex = response.getInt("pagesize");
			if (pageType == 1) {
				activity.notifications.clear();
				activity.nextPage = 2;
				String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				activity.listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
				activity.listView.onRefreshComplete();
			} else {
				activity.nextPage++;
				String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				activity.listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
				activity.listView.onRefreshComplete();
			}
			JSONArray jsonArray = response.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				NotifyData newsData = JsonParser.parseObject(jsonArray.getString(i), NotifyData.class);
				activity.notifications.add(newsData);
			}
			activity.resultCover.setVisibility(activity.notifications.isEmpty() ? View.VISIBLE : View.GONE);
			activity.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.loadingCover.setVisibility(View.GONE);
	}

}
