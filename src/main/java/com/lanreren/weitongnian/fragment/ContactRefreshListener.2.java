package com.lanreren.weitongnian.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Single-direction listener for every type except 1. Each pull reloads page 1.
 */
class ContactRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final VideoListFragment fragment;

    ContactRefreshListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        fragment.loadData(1);
    }
}
