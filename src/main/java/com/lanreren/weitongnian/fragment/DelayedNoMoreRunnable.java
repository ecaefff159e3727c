/*
 * Runs half a second after a pull-up once VideoListFragment has set noMore. It shows a short
 * toast, stamps the footer's last-updated label with the current date and time, and ends the
 * refresh so the footer closes.
 */
package com.lanreren.weitongnian.fragment;

import android.text.format.DateUtils;
import android.widget.Toast;

class DelayedNoMoreRunnable implements Runnable {
    final LivingRefreshListener listener;

    DelayedNoMoreRunnable(LivingRefreshListener livingRefreshListener) {
        this.listener = livingRefreshListener;
    }

    @Override
    public void run() {
        Toast.makeText(this.listener.fragment.getActivity(), "没有更多记录", Toast.LENGTH_SHORT).show();
        String label = DateUtils.formatDateTime(this.listener.fragment.getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        this.listener.fragment.listView
                .getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
        this.listener.fragment.listView.onRefreshComplete();
    }
}
