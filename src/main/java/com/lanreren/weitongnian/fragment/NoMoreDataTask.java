/*
 * Runs when RefreshListener posts it 200 ms after a pull-up while noMoreData is set. It shows a
 * short "no more records" toast, stamps the footer with the current time and ends the refresh,
 * sending no request.
 */
package com.lanreren.weitongnian.fragment;

import android.text.format.DateUtils;
import android.widget.Toast;

class NoMoreDataTask implements Runnable {
    final RefreshListener listener;

    NoMoreDataTask(final RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Toast.makeText(listener.owner.getActivity(), "没有更多记录", Toast.LENGTH_SHORT).show();
        String label = DateUtils.formatDateTime(listener.owner.getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        listener.owner.listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
        listener.owner.listView.onRefreshComplete();
    }
}
