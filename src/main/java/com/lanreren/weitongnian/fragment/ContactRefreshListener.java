package com.lanreren.weitongnian.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down reloads the whole contact list.
 */
class ContactRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ContactFragment owner;

    ContactRefreshListener(final ContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.loadContacts();
    }
}
