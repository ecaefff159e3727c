/*
 * Replaces the points mall goods with the entries of the reply's "list" and refreshes the list
 * view. The pull-to-refresh spinner is stopped first, so it ends even when parsing fails. onRet4
 * shows the exit dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.javabean.JifenMallGood;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分商城响应
 *
 * JifenMallActivity.java
 *
 */
class JifenMallResponseHandler extends JsonResponseHandler {
    final JifenMallActivity activity;
    JifenMallResponseHandler(final JifenMallActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            activity.refreshListView.onRefreshComplete();
            final JSONArray ja = response.getJSONArray("list");
            activity.goods.clear();
            for (int i = 0; i < ja.length(); i++) {
                activity.goods.add(JsonParser.parseObject(ja.getString(i), JifenMallGood.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the adapter is notified even after a parse failure and shows
        // whatever goods were added before it.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRet4(JSONObject response) {
        activity.showExitDialog();
    }
}
