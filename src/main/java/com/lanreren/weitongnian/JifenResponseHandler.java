/*
 * Parses the whole points reply into a Jifen object, replaces the activity's topic list with its
 * entries and shows its score. The refresh spinner is stopped first and the adapter is notified
 * after the try, as in the mall handler.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.javabean.Jifen;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

/**
 * 积分响应
 *
 * JifenActivity.java
 *
 */
class JifenResponseHandler extends JsonResponseHandler {
    final JifenActivity activity;
    JifenResponseHandler(final JifenActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            activity.refreshView.onRefreshComplete();
            // Topics are cleared before parsing, so a failed parse leaves the list empty and the
            // score text unchanged.
            activity.topics.clear();
            Jifen jifen = JsonParser.parseObject(response.toString(), Jifen.class);
            for (int i = 0; i < jifen.getList().size(); i++) {
                activity.topics.add(jifen.getList().get(i));
            }
            activity.scoreText.setText(String.valueOf(jifen.getScore()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so the list view shows the cleared or partly filled
        // topics.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRet4(JSONObject response) {
        activity.showExitDialog();
    }
}
