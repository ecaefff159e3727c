/*
 * Redraws the class post list once the server reports success. It changes no data itself, so it
 * only shows changes already made to the adapter's list.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;

import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class RefreshAdapterCallback extends JsonResponseHandler{

    final ClassGroupAdapter adapter;
    RefreshAdapterCallback(ClassGroupAdapter adapter,Context context){
        super(context);
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(JSONObject response) {
        adapter.notifyDataSetChanged();
    }

}
