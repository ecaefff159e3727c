/*
 * Pull-to-refresh on the points screen's scroll view reloads the topics through the activity.
 */
package com.lanreren.weitongnian;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class JifenRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final JifenActivity activity;

    JifenRefreshListener(final JifenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadTopics();
    }
}
