/*
 * Receives one diet request for a single pager page and passes the parsed DiertData to
 * DietActivity.fillDiet, together with the page view it was loaded for.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.lanreren.weitongnian.javabean.DiertData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

class DietDetailCallback extends JsonResponseHandler {
    final DietActivity activity;
    final View view;

    DietDetailCallback(DietActivity activity, Context context, View view) {
        super(context);
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            JSONArray arr = response.getJSONArray("list");
            DiertData diet = null;
            // Each element overwrites diet, so only the last entry of list reaches fillDiet; an
            // empty list passes null.
            for (int i = 0; i < arr.length(); i++) {
                diet = JsonParser.parseObject(arr.get(i).toString(), DiertData.class);
            }
            activity.fillDiet(view, diet);
        } catch (Exception e) {
            // Any parse or JSON error skips fillDiet, which leaves the page without diet data.
            e.printStackTrace();
        }
    }

    @Override
    public void onRet4(JSONObject response) {
        activity.showExitDialog();
    }
}
