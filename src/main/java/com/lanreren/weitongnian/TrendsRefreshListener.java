/*
 * Routes pull-to-refresh gestures on the news list: pull-down always reloads with mode 1, and
 * pull-up loads with mode 2 unless noMoreData is set.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zhaojin.utils.LogUtils;

class TrendsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Package-visible so that TrendsNoMoreTask can reach the activity.
     */
    final TrendsActivity activity;

    TrendsRefreshListener(TrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadDynamics(1);            //下拉刷新
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.noMoreData) {
            // new Handler() binds to the calling thread's looper; the task runs 500 ms later and
            // completes the refresh without sending a request.
            new Handler().postDelayed(new TrendsNoMoreTask(this), 500);
        } else {
            activity.loadDynamics(2);
            LogUtils.e("上拉加载", "type=2");            //上拉加载
        }
    }
}
