/*
 * Posted by NotificationRefreshListener once no more notifications remain. It shows the
 * no-more-records toast, stamps the pull-up end of the list with the current time and completes
 * the refresh so the loading indicator stops.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

class NoMoreDataRunnable implements Runnable {
	
	final NotificationRefreshListener parent;
	
	NoMoreDataRunnable(NotificationRefreshListener parent) {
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
