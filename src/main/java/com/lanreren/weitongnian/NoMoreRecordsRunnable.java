/*
 * Runs after a delayed pull-down on BookInfoActivity when noMoreRecords is set. It shows the
 * no-more-records toast, refreshes the start-side label and ends the refresh animation.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

class NoMoreRecordsRunnable implements Runnable {
	final BookInfoRefreshListener listener;

	NoMoreRecordsRunnable(BookInfoRefreshListener bookInfoRefreshListener) {
		listener = bookInfoRefreshListener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity, "没有更多记录",
				Toast.LENGTH_SHORT).show();
		String label = DateUtils.formatDateTime(listener.activity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Arguments (true, false) match the pull-down end that scheduled this runnable.
		listener.activity.listView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel(label);
		listener.activity.listView.onRefreshComplete();
	}
}
