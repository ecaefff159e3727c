/*
 * Handles the entrance records for one page of the entrance list screen. Each reply replaces that
 * page position's map in the activity's entranceLogs and fills it with records keyed by send date
 * plus type, then binds the page's view. The position and view are fixed when the handler is
 * built, so the reply lands on the page that asked for it.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.lanreren.weitongnian.javabean.EntranceData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 进出记录响应
*
* EntranceListActivity.java
*
*/
class EntranceListResponseHandler extends JsonResponseHandler {
    final EntranceListActivity activity;
    final int position;
    final View view;

    EntranceListResponseHandler(final EntranceListActivity activity, final Context context,
                                final int position, final View view) {
        super(context);
        this.activity = activity;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The map is put in before parsing, so a failed parse leaves an empty map for this
        // position rather than older records.
        activity.entranceLogs.put(position, new HashMap<String, EntranceData>());
        JSONArray array;
        try {
            array = response.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                EntranceData entranceData = JsonParser.parseObject(array.getString(i), EntranceData.class);
                // The key is the send date joined with the type, so two records with the same date
                // and type collide and the later one in the array wins.
                activity.entranceLogs.get(position).put(entranceData.getSendDate() + entranceData.getType(), entranceData);
            }
            // The view is bound only after every record parses; a JSONException skips the binding.
            activity.bindWeekView(view, position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRet4(JSONObject response) {
        activity.showExitDialog();
    }
}
