/*
 * Runs when RefreshListener posts it with a 500 ms delay because a pull-down is skipped after a
 * local add. It stamps the header with the current time and ends the refresh animation, loading
 * nothing.
 */
package com.lanreren.weitongnian.fragment;

import android.text.format.DateUtils;

class DelayedRefreshTask implements Runnable {
    final RefreshListener listener;

    DelayedRefreshTask(final RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String label = DateUtils.formatDateTime(listener.owner.getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        listener.owner.listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
        listener.owner.listView.onRefreshComplete();
    }
}
