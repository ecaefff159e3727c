/*
 * Fetches and shows a protocol text for the current user's unit. onCreate builds the request
 * queue, finds the content and no-data views, sets the title and then calls loadProtocol, which
 * shows a progress dialog and queues a GET to /attendance/get_protocol handled by AgreeCallback,
 * or by ErrorListener on failure. The queue is stopped in onDestroy, while onResume and onPause
 * report page start and end for analytics.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.activity.BaseActivity;

public class AgreeActivity extends BaseActivity {
    TextView contentText;

    View noDataView;

    LoadingDialog loadingDialog;

    private RequestQueue requestQueue;

    private String pageName = AgreeActivity.class.getSimpleName();

    private void loadProtocol() {
        loadingDialog = DialogUtils.showProgressDialog(
                loadingDialog, this, "加载中...");
        // Only unitId is sent, with no uid or token. currentUser must
        // still be non-null to read the unit.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                ApiUrlBuilder.buildUrl("/attendance/get_protocol", new String[]{"unitId"}, new String[]{MainActivity.currentUser
                        .getUnitId()
                }), null,
                new AgreeCallback(this, this),
                new ErrorListener(this, loadingDialog));
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree);
        requestQueue = Volley.newRequestQueue(this);
        // Views are found before the request is queued; Volley delivers replies on the main
        // thread, so none can arrive before onCreate returns.
        contentText = (TextView) findViewById(R.id.content);
        noDataView = findViewById(R.id.noData);
        setTitle(R.id.title, "接送协议");
        loadProtocol();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatcher threads once the screen goes away.
        requestQueue.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }
}
