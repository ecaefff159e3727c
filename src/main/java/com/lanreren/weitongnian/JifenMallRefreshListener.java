/*
 * A pull-down on the points mall list reloads the goods through the activity; a pull-up does
 * nothing here.
 */
package com.lanreren.weitongnian;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class JifenMallRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final JifenMallActivity activity;

    JifenMallRefreshListener(final JifenMallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadGoods();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
