/*
 * Handles the course schedule response for CoursesActivity by parsing it into CoursesData and then
 * building the pager; an onRet4 response shows the activity's exit dialog instead.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.javabean.CoursesData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class CoursesLoadCallback extends JsonResponseHandler {
    final CoursesActivity activity;

    CoursesLoadCallback(CoursesActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // courses is stored before setAdapter because CoursesPageFactory reads activity.courses
        // for each page it builds.
        activity.courses = JsonParser.parseObject(response.toString(),
                CoursesData.class);
        activity.viewPager.setAdapter(5,
                activity.currentIndex);
    }

    @Override
    public void onRet4(JSONObject response) {
        activity.showExitDialog();
    }
}
