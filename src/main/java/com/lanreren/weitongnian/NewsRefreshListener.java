/*
 * Maps the two pull gestures of the news list: pull-down reloads with page type 1. Pull-up loads
 * page type 2 unless nextPage has passed pageIndex, in which case a no-more-data toast is posted
 * after 500 ms.
 */
package com.lanreren.weitongnian;

import android.os.Handler;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class NewsRefreshListener implements OnRefreshListener2 {
	
	final NewsActivity activity;
	
	NewsRefreshListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.loadPage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (activity.nextPage > activity.pageIndex) {
			new Handler().postDelayed(new NoMoreDataToast(this), 500);
		} else {
			activity.loadPage(2);
		}
	}

}
