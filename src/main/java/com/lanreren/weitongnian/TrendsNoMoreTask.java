/*
 * Ends a pull-up that has nothing more to load: it shows a "no more records" toast, stamps the
 * footer loading layout with the current time and completes the refresh so the list leaves its
 * refreshing state.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

class TrendsNoMoreTask implements Runnable {

    private final TrendsRefreshListener listener;

    TrendsNoMoreTask(TrendsRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Toast.makeText(listener.activity, "没有更多记录", Toast.LENGTH_SHORT).show();
        String label = DateUtils.formatDateTime(listener.activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // 显示最后更新的时间
        listener.activity.listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
        listener.activity.listView.onRefreshComplete();
    }
}
