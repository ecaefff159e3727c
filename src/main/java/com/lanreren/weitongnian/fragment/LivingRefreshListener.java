/*
 * Pull listener that VideoListFragment attaches only when its type is 1. Pulling down reloads page
 * 1. Pulling up fetches the page after lastId, unless noMore is set, in which case a
 * DelayedNoMoreRunnable ends the pull after 500 ms.
 */
package com.lanreren.weitongnian.fragment;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LivingRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final VideoListFragment fragment;

    LivingRefreshListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.loadData(1);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (fragment.noMore) {
            new Handler().postDelayed(new DelayedNoMoreRunnable(this), 500);
        } else {
            fragment.loadData(2);
        }
    }
}
