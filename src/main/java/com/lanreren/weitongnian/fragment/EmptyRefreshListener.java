/*
 * Pull-to-refresh listener whose onRefresh does nothing; QingjiaFragment registers it while
 * pulling is disabled.
 */
package com.lanreren.weitongnian.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class EmptyRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final QingjiaFragment owner;

    EmptyRefreshListener(QingjiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
