/*
 * Fills the status dialog's time field from the child's attendance records for today.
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

class TodayTimeListener extends JsonResponseHandler
{

    final ArrivalListFragment owner;
    final TextView timeView;

    TodayTimeListener(ArrivalListFragment fragment, Context context, TextView timeView)
    {
        super(context);
        owner = fragment;
        this.timeView = timeView;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The records come from the response's "list" array.
        List<EntranceData> list = JsonParser.parseJsonList(response.toString(), EntranceData.class, "list");
        // An empty or missing list, or no target view, leaves the field untouched.
        if (StringUtils.isNullOrBlanK(list) || timeView == null)
        {
            return;
        }
        // The first record of type 1, the type markArrived sends, supplies the time shown. Later
        // records are ignored, and if none has type 1 the text stays unchanged.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == 1) {
                timeView.setText(list.get(i).getSendTime());
                return;
            }
        }

    }

}
