/*
 * Maps BookInfoActivity's pull gestures to dialogue loads. Pull-up reloads with mode 1, and
 * pull-down asks for mode 2 unless noMoreRecords is set.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class BookInfoRefreshListener implements OnRefreshListener2<ListView> {
	final BookInfoActivity activity;

	BookInfoRefreshListener(BookInfoActivity bookInfoActivity) {
		activity = bookInfoActivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (activity.noMoreRecords) {
			// Rather than sending a request, this posts NoMoreRecordsRunnable on the current
			// thread's looper after 500 ms, and that runnable ends the refresh animation.
			new Handler().postDelayed(new NoMoreRecordsRunnable(BookInfoRefreshListener.this), 500);
		} else {
			activity.loadDialogues(2);
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.loadDialogues(1);
	
	}
}
