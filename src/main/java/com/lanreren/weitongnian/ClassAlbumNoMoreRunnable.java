package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

/**
 * Ends a pull-up that had nothing to load. It shows a toast, stamps the end layout's label and
 * stops the refresh indicator.
 */
class ClassAlbumNoMoreRunnable implements Runnable {
	final ClassAlbumRefreshListener ClassAlbumRefreshListener;

	ClassAlbumNoMoreRunnable(
			ClassAlbumRefreshListener classAlbumRefreshListener) {
		ClassAlbumRefreshListener = classAlbumRefreshListener;
	}

	@Override
	public void run() {
		Toast.makeText(ClassAlbumRefreshListener.ClassAlbumActivity, "没有更多记录",
				Toast.LENGTH_SHORT).show();

		String label = DateUtils.formatDateTime(
				ClassAlbumRefreshListener.ClassAlbumActivity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		ClassAlbumRefreshListener.ClassAlbumActivity.gridView
				.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
		ClassAlbumRefreshListener.ClassAlbumActivity.gridView.onRefreshComplete();
	}
}
