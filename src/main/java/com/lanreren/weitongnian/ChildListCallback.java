/*
 * Rebuilds ChildListActivity's child list from the reply's list array. Each entry gets a
 * first-letter key and type 3, then the list is sorted by that key. After that it refreshes the
 * adapter, covers and last-updated label. A missing or malformed array still hides the loading
 * cover and ends the refresh.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.zhaojin.utils.StringUtils;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChildListCallback extends JsonResponseHandler {
	final ChildListActivity activity;

	ChildListCallback(ChildListActivity childListActivity,
			Context applicationContext) {
		super(applicationContext);
		activity = childListActivity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		// The old entries are cleared before parsing, so a later JSON failure leaves an empty or
		// partial list rather than stale data.
		if (!activity.children.isEmpty()) {
			activity.children.clear();
		}
		try {
			JSONArray childrenArray = response.getJSONArray("list");
			for (int i = 0; i < childrenArray.length(); i++) {
				ContactData data = JsonParser.parseObject(childrenArray
						.getJSONObject(i).toString(), ContactData.class);
				// Blank or null names get an empty key. An empty string sorts before every
				// non-empty key, so unnamed children come first.
				if (StringUtils.isNullOrBlanK((data.getChildName()))) {
					data.setFirstLetter("");
				} else {
					// The index is computed from only the first character of the name.
					data.setFirstLetter(StringUtils.getPYIndexStr((data
							.getChildName().substring(0, 1))));
				}
				data.setType(3);
				activity.children.add(data);
			}
			// Collections.sort is stable, so children with the same first letter keep the server's
			// order.
			Collections.sort(activity.children, new FirstLetterComparator(
					ChildListCallback.this));
			activity.adapter.notifyDataSetChanged();
			activity.loadingCover.setVisibility(View.GONE);
			// The result cover is shown when the list is empty, and hidden otherwise.
			if (activity.children.size() == 0) {
				activity.resultCover.setVisibility(View.VISIBLE);
			} else {
				activity.resultCover.setVisibility(View.GONE);
			}
			String label = DateUtils.formatDateTime(
					activity,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// The no-argument proxy covers both ends, because this list uses the single-direction
			// refresh listener.
			activity.listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			activity.listView.onRefreshComplete();
		} catch (JSONException e) {
			e.printStackTrace();
			activity.adapter.notifyDataSetChanged();
			activity.loadingCover.setVisibility(View.GONE);
			activity.listView.onRefreshComplete();
		}
	}

	@Override
	public void onRet4(JSONObject response) {
		activity.showExitDialog();
	}
}
