/*
 * Parses a successful home-data reply into a HomeData and keeps it on the fragment, where
 * resetCommunity and the More tile use it, then shows its attendance counts.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;

import com.lanreren.weitongnian.javabean.HomeData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class HomeDataCallback extends JsonResponseHandler {

    final HomeFragment owner;

    HomeDataCallback(final HomeFragment owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        owner.homeData = JsonParser.parseObject(jsonObject.toString(), HomeData.class);
        owner.showAttendance(owner.homeData);
    }
}
