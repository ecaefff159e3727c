package com.lanreren.weitongnian;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class NotificationRefreshListener implements OnRefreshListener2<ListView> {

	final NotificationTeacherActivity activity;
	
	NotificationRefreshListener(NotificationTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page type 1 reloads from the start, and its response clears the noMoreData flag.
		activity.loadNotifications(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// noMoreData is set once a pull-up returns no items; after that, pull-ups show the no-more
		// toast after 500 ms instead of requesting.
		if (activity.noMoreData) {
			new Handler().postDelayed(new NoMoreDataRunnable(this), 500);
		} else {
			activity.loadNotifications(2);
		}
	}
	
}
