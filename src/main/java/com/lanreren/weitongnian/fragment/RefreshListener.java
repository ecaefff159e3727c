package com.lanreren.weitongnian.fragment;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Routes pull gestures for ClassGroupFragment. Every branch ends in onRefreshComplete, either
 * directly or through a callback, so the header or footer never stays spinning.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ClassGroupFragment owner;

    RefreshListener(final ClassGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // a group was added locally: skip reloading and just finish the refresh
        if (owner.groupAddedLocally) {
            // groupAddedLocally is not cleared here, so every pull-down skips the reload until
            // UpdateReceiver runs.
            new Handler().postDelayed(new DelayedRefreshTask(this), 500);
        } else {
            owner.loadPage(1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        if (owner.noMoreData) {

            // No request is sent. The footer is closed after 200 ms with a message.
            new Handler().postDelayed(new NoMoreDataTask(this), 200);
        } else {
            // 2 stands for any page after the first. The cursor comes from owner.lastId.
            owner.loadPage(2);
        }
    }
}
