package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

/**
 * Runs after a delayed pull-up on ClassAlbumActivity when no more albums remain. It shows the
 * no-more-records toast, refreshes the end-side label and ends the refresh animation.
 */
class ClassAlbumNoMoreRunnable implements Runnable {
	final ClassAlbumRefreshListener listener;

	ClassAlbumNoMoreRunnable(
			ClassAlbumRefreshListener classAlbumRefreshListener) {
		listener = classAlbumRefreshListener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity, "没有更多记录",
				Toast.LENGTH_SHORT).show();

		String label = DateUtils.formatDateTime(
				listener.activity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Arguments (false, true) match the pull-up end. Without onRefreshComplete the footer
		// spinner would keep running, since no request is sent.
		listener.activity.gridView
				.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
		listener.activity.gridView.onRefreshComplete();
	}
}
