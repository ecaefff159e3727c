/*
 * Shows a pull-to-refresh list of school news, ten items per request. onCreate asks for page 1,
 * TrendsRefreshListener drives later requests through loadDynamics, and TrendsCallback gets each
 * response together with its page number. A tapped item opens either the video detail screen or
 * the screen without video, chosen by the item's flag.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanreren.weitongnian.adapter.SchoolVideoAdapter;
import com.lanreren.weitongnian.javabean.SchoolDynamicItem;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TrendsActivity extends AppBaseActivity implements
        AdapterView.OnItemClickListener {

    PullToRefreshListView listView;
    private com.android.volley.RequestQueue requestQueue;
    SchoolVideoAdapter listAdapter;
    View resultCover, loadingCover;

    /**
     * Sent as the limit parameter on every request.
     */
    private int pageSize = 10;
    /**
     * Sent as the id parameter for any page after the first; page 1 always sends 0 instead.
     */
    int lastId = 0;
    boolean noMoreData = false;

    ArrayList<SchoolDynamicItem> items = new ArrayList<SchoolDynamicItem>();

    private String tag = TrendsActivity.class.getSimpleName();

    private void initViews() {
        resultCover = findViewById(R.id.trends_result_cover);
        loadingCover = findViewById(R.id.loading_cover);
        // The loading cover is made visible before the first request is queued.
        loadingCover.setVisibility(View.VISIBLE);
        listAdapter = new SchoolVideoAdapter(this, items);
        listView = (PullToRefreshListView) findViewById(R.id.trends_list);

        // BOTH lets a pull at either end refresh. In the label calls below, proxy (true, false) is
        // the header end and (false, true) the footer end.
        listView.setMode(Mode.BOTH);

        listView.getLoadingLayoutProxy(true, false).setPullLabel(
                "下拉刷新");
        listView.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉加载");

        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                "正在刷新...");

        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载...");

        listView.getLoadingLayoutProxy(true, false).setReleaseLabel(
                "松开刷新");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                "松开加载");
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

        listView.getRefreshableView().setDividerHeight(0);
        listView.setOnRefreshListener(new TrendsRefreshListener(this));
    }

    /**
     * The request URL carries uid, token and unitId from MainActivity.currentUser, so that user
     * must already be set. E.g. pageNum 1 sends id=0&limit=10, and pageNum 2 with lastId 57 sends
     * id=57&limit=10. The page number also goes to TrendsCallback, so each response can be handled
     * per page.
     */
    final void loadDynamics(int pageNum) {

        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(
                ApiUrlBuilder.buildUrl(
                        "/school/dynamic",
                        new String[]{"uid", "token", "unitId", "id",
                                "limit"},
                        new String[]{MainActivity.currentUser.getUid(),
                                MainActivity.currentUser.getToken(),
                                MainActivity.currentUser.getUnitId(),

                                pageNum == 1 ? "0" : String.valueOf(lastId),
                                String.valueOf(pageSize)}),
                null,
                new TrendsCallback(this, this, pageNum),
                new ErrorListener(this));
        requestQueue.add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends);

        requestQueue = com.android.volley.toolbox.Volley
                .newRequestQueue(this);
        setTextById(R.id.title, "校园动态");
        initViews();
        loadDynamics(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions from this list are treated as one above the index into items: position 1 reads
        // items.get(0).
        int pos = position - 1;
        Intent intent = new Intent();
        // Flag 1 opens the video screen. Any other flag opens TrendsNoVideoActivity, which itself
        // hides images when the flag is 3.
        if (items.get(pos).getFlag() == 1) {
            intent.setClass(this, TrendsVideoActivity.class);
        } else {
            intent.setClass(this, TrendsNoVideoActivity.class);
        }
        intent.putExtra("data", items.get(pos));
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers once the screen is gone.
        requestQueue.stop();
    }

}
