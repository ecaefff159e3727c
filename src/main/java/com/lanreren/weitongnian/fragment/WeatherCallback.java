/*
 * Routes the weather reply for HomeFragment: status replies become a toast, other replies are
 * drawn as weather, and the ret-4 hook opens the main activity's exit dialog.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.util.ErrorCodeMapper;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.zhaojin.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class WeatherCallback extends JsonResponseHandler {

    final HomeFragment owner;

    WeatherCallback(final HomeFragment owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    /**
     * Casts the hosting activity to MainActivity, so the fragment must be shown inside a
     * MainActivity for this to work.
     */
    @Override
    public void onRet4(JSONObject jsonObject) {
        ((MainActivity) owner.getActivity()).showExitDialog();
    }

    /**
     * getInt throws JSONException both when ret is absent and when it is not a number, so either
     * case reaches showWeather; the stack trace is printed after the weather is drawn.
     */
    @Override
    public void handleResponse(JSONObject response) {
        LogUtils.e("jsonObjectRequest1", response.toString());
        try {
            Toast.makeText(owner.getActivity(), ErrorCodeMapper.getResultMessage(response.getInt("ret")), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            // no "ret" field: the response carries the weather data
            owner.showWeather(response);
            e.printStackTrace();
        }
    }
}
