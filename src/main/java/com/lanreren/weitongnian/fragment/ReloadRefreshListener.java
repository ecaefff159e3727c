/*
 * Routes a pull-to-refresh gesture on a ListView back to the fragment that built it; each
 * constructor sets exactly one of the two owner fields and leaves the other null.
 */
package com.lanreren.weitongnian.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Single-direction listener for every type except 1. Each pull reloads page 1.
 * Pull-down reloads the whole contact list.
 */
class ReloadRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final VideoListFragment fragment;
    final ContactFragment owner;

    ReloadRefreshListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
        this.owner = null;
    }

    ReloadRefreshListener(final ContactFragment owner) {
        this.fragment = null;
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The null check picks the owner: a contact owner wins, otherwise fragment is the one set.
        if (owner != null) {
            owner.loadContacts();
        } else {
            fragment.loadData(1);
        }
    }
}
