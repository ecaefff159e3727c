package com.lanreren.weitongnian.adapter;

import android.content.Context;

import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class RefreshAdapterCallbackTwo extends JsonResponseHandler{

    final ClassGroupAdapter adapter;
    RefreshAdapterCallbackTwo(ClassGroupAdapter adapter,Context context){
        super(context);
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(JSONObject response) {
        adapter.notifyDataSetChanged();
    }

}
