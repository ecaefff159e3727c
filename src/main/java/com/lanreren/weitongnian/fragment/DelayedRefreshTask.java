package com.lanreren.weitongnian.fragment;

import android.text.format.DateUtils;

/**
 * Ends a pull-down without a request. The label is updated and the refresh is completed.
 */
class DelayedRefreshTask implements Runnable {
    final RefreshListener owner;

    DelayedRefreshTask(final RefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Short date and time, with month and weekday abbreviated, shown as the last-updated text.
        String label = DateUtils.formatDateTime(owner.owner.getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        owner.owner.listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
        owner.owner.listView.onRefreshComplete();
    }
}
