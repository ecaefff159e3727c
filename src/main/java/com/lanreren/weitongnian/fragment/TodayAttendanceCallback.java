/*
 * Fills the departure-time label of an open attendance dialog from the child's records for today.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.EntranceData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.zhaojin.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

class TodayAttendanceCallback extends JsonResponseHandler {

    final DepartureListFragment owner;
    final TextView timeView;

    TodayAttendanceCallback(final DepartureListFragment owner, final Context context, final TextView timeView) {
        super(context);
        this.owner = owner;
        this.timeView = timeView;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Records come from the reply's "list" array; nothing is shown when it is null or empty or
        // there is no label to fill.
        List<EntranceData> list = JsonParser.parseJsonList(jsonObject.toString(), EntranceData.class, "list");
        if (StringUtils.isNullOrBlanK(list) || timeView == null) {
            return;
        }
        // The first record of type 2, the type addLeave posts, supplies the send time; if none
        // matches, the label keeps its previous text.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == 2) {
                timeView.setText(list.get(i).getSendTime());
                break;
            }
        }
    }
}
