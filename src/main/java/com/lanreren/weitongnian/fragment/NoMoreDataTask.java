package com.lanreren.weitongnian.fragment;

import android.text.format.DateUtils;
import android.widget.Toast;

/**
 * Closes the pull-up footer when an earlier page came back empty, and tells the user there are no
 * more records.
 */
class NoMoreDataTask implements Runnable {
    final RefreshListener owner;

    NoMoreDataTask(final RefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.owner.getActivity(), "没有更多记录", Toast.LENGTH_SHORT).show();
        String label = DateUtils.formatDateTime(owner.owner.getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        owner.owner.listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
        owner.owner.listView.onRefreshComplete();
    }
}
