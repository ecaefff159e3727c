/*
 * Teacher home screen: a banner with the user's name, class and weather, today's attendance
 * totals, and four shortcut tiles. onCreateView inflates the layout, wires the views, then queues
 * three independent Volley requests on MainActivity's shared queue for home data, weather and the
 * client id upload. The replies arrive through HomeDataCallback and WeatherCallback, which call
 * back into showAttendance and showWeather, and homeData keeps the last parsed reply. Coming back
 * from a screen started for a result reloads the home data.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.ClassAlbumActivity;
import com.lanreren.weitongnian.EntranceTeacherActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.MoreActivity;
import com.lanreren.weitongnian.NotificationTeacherActivity;
import com.lanreren.weitongnian.javabean.HomeData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DateFormatter;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.lanreren.weitongnian.util.WeatherIconMapper;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.message.ad;
import com.zhaojin.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextView userNameText, classNameText, weatherText, dateText, totalText, arrivedText, absentText;
    private ImageView weatherIcon;
    private View accessView1, accessView2, accessView3, accessView4;

    /**
     * Last parsed home reply; it stays null until HomeDataCallback has run.
     */
    HomeData homeData;

    /**
     * Needs rootView, so it may only run after inflation in onCreateView; it also fills in today's
     * date and the user's name and class from MainActivity.currentUser.
     */
    private void initViews() {
        userNameText = (TextView) rootView.findViewById(R.id.main_banner_user_name);
        classNameText = (TextView) rootView.findViewById(R.id.main_banner_class_name);
        weatherText = (TextView) rootView.findViewById(R.id.main_banner_weather_txt);
        weatherIcon = (ImageView) rootView.findViewById(R.id.main_banner_weather_icon);
        dateText = (TextView) rootView.findViewById(R.id.attendance_content_date);
        dateText.setText(DateFormatter.getToday());
        totalText = (TextView) rootView.findViewById(R.id.attendance_content_time1);
        arrivedText = (TextView) rootView.findViewById(R.id.attendance_content_time2);
        absentText = (TextView) rootView.findViewById(R.id.attendance_content_time3);
        userNameText.setText(MainActivity.currentUser.getRealName());
        classNameText.setText(MainActivity.currentUser.getClassName());
        accessView1 = rootView.findViewById(R.id.main_access1);
        accessView2 = rootView.findViewById(R.id.main_access2);
        accessView3 = rootView.findViewById(R.id.main_access3);
        accessView4 = rootView.findViewById(R.id.main_access4);
        // The banner gets 30% of the screen height; for example a 1920-pixel screen gives
        // (int)(1920 * 0.3) = 576 pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (MainActivity.screenHeight * 0.3));
        rootView.findViewById(R.id.main_banner).setLayoutParams(layoutParams);
        accessView1.setOnClickListener(this);
        accessView2.setOnClickListener(this);
        accessView3.setOnClickListener(this);
        accessView4.setOnClickListener(this);
    }

    /**
     * GET request for the class's home summary, keyed by the current user's uid, token, unit,
     * class and term code; reload simply sends it again.
     */
    private void loadHomeData() {
        JsonObjectRequest request = new JsonObjectRequest(ApiUrlBuilder.buildUrl("/index/teacher", new String[]{"uid", "token", "unitId", "classId", "termCode"}, new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(), MainActivity.currentUser.getTermCode()}), null,
                new HomeDataCallback(this, getActivity()), new ErrorListener(getActivity()));
        MainActivity.requestQueue.add(request);
    }

    private void loadWeather() {
        // The weather reply is handled by WeatherCallback, which shows the weather only when
        // the reply has no "ret" field.
        JsonObjectRequest request = new JsonObjectRequest(ApiUrlBuilder.buildUrl("/index/get_weather", new String[]{"uid", "token", "unitId", "locationId"}, new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getLocationId() + ""}), null,
                new WeatherCallback(this, getActivity()), new ErrorListener(getActivity()));
        MainActivity.requestQueue.add(request);
    }

    /**
     * Skips the upload when the value from ad.f is null or blank; otherwise POSTs it with the
     * user's type as the role, and a plain JsonResponseHandler takes the reply with no extra
     * handling here.
     */
    private void uploadCid() {
        String cid = ad.f(getActivity().getApplicationContext());
        if (StringUtils.isNullOrBlanK(cid)) {
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrlBuilder.buildUrl("/app/cid", new String[]{"uid", "token", "cid", "role"}, new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), cid, MainActivity.currentUser.getType() + ""}), (String) null,
                new JsonResponseHandler(getActivity()), new ErrorListener(getActivity()));
        MainActivity.requestQueue.add(request);
    }


    /**
     * Empty: position is ignored and nothing is redrawn.
     */
    @Override
    public void refresh(int position) {

    }

    /**
     * Needs the views from initViews and a non-null attendance block in data; each count is shown
     * as its decimal text.
     */
    public void showAttendance(HomeData data) {
        totalText.setText(String.valueOf(data.getAttendance().getTotal()));
        arrivedText.setText(String.valueOf(data.getAttendance().getArrive()));
        absentText.setText(String.valueOf(data.getAttendance().getAbsent()));
    }

    /**
     * Reads results[0].weather_data and shows the first entry whose date contains the real-time
     * marker; if no entry matches, the banner keeps its old text. A missing field or array throws
     * JSONException, which is caught and stops the scan.
     */
    protected void showWeather(JSONObject response) {
        try {
            JSONObject jsonObject = response.getJSONArray("results").getJSONObject(0);
            JSONArray jsonArray = jsonObject.getJSONArray("weather_data");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                String date = jsonObject.getString("date");
                String temperature = jsonObject.getString("temperature");
                String weather = jsonObject.getString("weather");
                if (date.contains("实时")) {//通过是否包含"实时"判断出当前的天气
                    weatherText.setText(weather + "\n" + temperature);
                    weatherIcon.setImageResource(WeatherIconMapper.getIcon(weather));
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reload() {
        loadHomeData();
    }

    /**
     * Zeroes the community value in the cached reply and redraws the attendance counts; it does
     * nothing before the first reply has arrived.
     */
    public void resetCommunity() {
        if (homeData != null) {
            homeData.setCommunity(0);
            showAttendance(homeData);
        }
    }

    /**
     * Reloads home data for any request code and result code, so counts changed on the entrance
     * screen show on return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_access1:
                startActivity(new Intent(getActivity(), NotificationTeacherActivity.class));
                break;
            case R.id.main_access2:
                startActivity(new Intent(getActivity(), ClassAlbumActivity.class));
                break;
            case R.id.main_access3:
                // Started from the fragment with request code 3; onActivityResult ignores the code
                // and reloads anyway.
                startActivityForResult(new Intent(getActivity(), EntranceTeacherActivity.class), 3);
                break;
            case R.id.main_access4:
                Intent intent = new Intent(getActivity(), MoreActivity.class);
                // homeData may still be null here if the home reply has not arrived yet.
                intent.putExtra("data", homeData);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * initViews must run before the requests are queued, because their callbacks write into the
     * views it looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_11, container, false);
        initViews();
        loadHomeData();
        loadWeather();
        uploadCid();
        return rootView;
    }
}
