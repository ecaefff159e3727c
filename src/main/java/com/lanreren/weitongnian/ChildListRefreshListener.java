/*
 * Reloads the whole child list whenever the user pulls to refresh.
 */
package com.lanreren.weitongnian;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class ChildListRefreshListener implements OnRefreshListener<ListView> {
	final ChildListActivity activity;

	ChildListRefreshListener(ChildListActivity childListActivity) {
		activity = childListActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The full reload in ChildListCallback clears and replaces every entry, so repeated pulls
		// do not duplicate rows.
		activity.loadChildren();
	}
}
