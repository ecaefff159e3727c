/*
 * Handles a page of school news for TrendsActivity. requestType 1 is a pull-down refresh that
 * empties the list and resets noMoreData, and any other value is a pull-up load that appends. Both
 * paths stamp the matching loading layout with the current time and end the refresh. They then
 * append the parsed items, update the empty cover and lastId, and notify the adapter.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.javabean.SchoolDynamicItem;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

class TrendsCallback extends JsonResponseHandler {

    private final TrendsActivity activity;
    private final int requestType;

    TrendsCallback(TrendsActivity activity, Context context, int requestType) {
        super(context);
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.loadingCover.setVisibility(View.GONE);
        try {
            if (requestType == 1) {            //下拉刷新
                activity.items.clear();
                activity.noMoreData = false;
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                activity.listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                activity.listView.onRefreshComplete();
            } else {            //上拉加载
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                activity.listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
                activity.listView.onRefreshComplete();
            }
            List<SchoolDynamicItem> result = JsonParser.parseJsonList(response.toString(), SchoolDynamicItem.class, "list");
            activity.items.addAll(result);
            // An empty page shows the cover only when the whole list is empty. A refresh that
            // returns nothing shows it after the clear, while an empty load-more keeps the
            // existing items and sets noMoreData.
            if (result.size() == 0) {
                activity.resultCover.setVisibility(activity.items.size() == 0 ? View.VISIBLE : View.GONE);
                if (requestType == 2) {
                    activity.noMoreData = true;
                }
            } else {
                activity.resultCover.setVisibility(View.GONE);
                // lastId takes the id of the last item on this page and stays the same when a page
                // is empty.
                activity.lastId = result.get(result.size() - 1).getId();
            }
            activity.listAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRet4(JSONObject response) {
        // An onRet4 reply opens the activity's exit dialog and does not change the list.
        activity.showExitDialog();
    }
}
