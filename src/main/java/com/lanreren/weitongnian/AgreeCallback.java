/*
 * Fills the user agreement screen from the server reply: success closes the loading dialog, puts
 * the "protocol" string into the content text and shows the no-data view if that text is empty.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户协议回调
 */
class AgreeCallback extends JsonResponseHandler{

    final AgreeActivity activity;

    AgreeCallback(AgreeActivity activity,Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
        try {
            activity.contentText.setText(response.getString("protocol"));
        } catch(JSONException e) { 
            e.printStackTrace();
        };
        // Checked after the try, so a reply without "protocol" leaves the text as it was and still
        // shows the no-data view when it is empty.
        if(activity.contentText.getText().toString().equals("")){
            activity.noDataView.setVisibility(View.VISIBLE);
        }
    }


}
