/*
 * Posted by NewsRefreshListener when nextPage has passed pageIndex. It shows the no-more-records
 * toast, updates the pull-up end's last-updated label and completes the refresh so the list leaves
 * its loading state.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

class NoMoreDataToast implements Runnable {
	
	final NewsRefreshListener parent;
	
	NoMoreDataToast(NewsRefreshListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		Toast.makeText(parent.activity, "没有更多记录", Toast.LENGTH_SHORT).show();
		String label = DateUtils.formatDateTime(parent.activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		parent.activity.listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
		parent.activity.listView.onRefreshComplete();
	}
	
}
