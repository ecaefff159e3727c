/*
 * Shows the signed-in user's system notices in a pull-to-refresh list, ten to a page, from
 * /message/get_bypage_sysNotice. loadPage builds each GET request and hands the reply, with its
 * loadType, to NewsLoadCallback; failures go to ListLoadErrorCallback, which is given the list and
 * the loading cover. NewsRefreshListener triggers loads from the list's pulls. Tapping a row opens
 * NotifyInfoActivity and marks the row read locally, and coming back from there or from
 * NewNotificationActivity with result code 1 reloads the first page.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.NotifyAdapter;
import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.javabean.TeacherUser;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的消息
 */
public class NewsActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {

    private RequestQueue requestQueue;
    private String pageName = NewsActivity.class.getSimpleName();

    PullToRefreshListView listView;
    NotifyAdapter adapter;
    View resultCover;
    View loadingCover;
    /**
     * Starts at 2, the page after the first; it is read only when loadType is not 1.
     */
    int nextPage = 2;
    int pageIndex;
    private int limit = 10;

    /**
     * The adapter is built over this list, so rows change only when it changes and
     * notifyDataSetChanged is called.
     */
    ArrayList<NotifyData> notifications = new ArrayList<NotifyData>();


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_news_list );
        requestQueue = Volley.newRequestQueue(this);
        setTextById( R.id.title, "我的消息" );
        if (savedInstanceState != null) {
            // Must come before initList and the getType check below, which both read currentUser.
            MainActivity.currentUser = (TeacherUser) savedInstanceState.getSerializable( "user" );
        }
        initList();
        // initList hides the new-notification button first, so it stays hidden for every user type
        // except 2.
        if (MainActivity.currentUser.getType() == 2) {
            findViewById( R.id.new_notify ).setVisibility( View.VISIBLE );
        }
        loadingCover.setVisibility( View.VISIBLE );
        loadPage( 1 );
    }

    /**
     * 初始化列表
     */
    private void initList() {
        findViewById( R.id.new_notify ).setVisibility( View.GONE );
        resultCover = findViewById(R.id.notification_result_cover);
        loadingCover = findViewById(R.id.notification_loading_cover);
        // The 3 matches the "type" extra sent to NotifyInfoActivity from this list.
        adapter = new NotifyAdapter(this, notifications, requestQueue, 3);

        listView = (PullToRefreshListView) findViewById(R.id.news_list);
        // BOTH allows pulling down from the top and up from the bottom; each label pair sets the
        // header proxy (true, false) and the footer proxy (false, true) separately.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(true, false).setPullLabel( "下拉刷新" );
        listView.getLoadingLayoutProxy(false, true).setPullLabel( "上拉加载" );
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel( "正在刷新..." );
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel( "正在加载..." );
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel( "松开刷新" );
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel( "松开加载" );
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.getRefreshableView().setDividerHeight(0);
        listView.setOnRefreshListener( new NewsRefreshListener( this ));
    }

    /**
     * 加载具体页面
     * @param loadType 1：刷新，2：加载下一页
     */
    final void loadPage( int loadType ) {
        // A null body makes Volley send a GET. For example, loadType 1 asks for page 1, and
        // loadType 2 while nextPage is 2 asks for page 2.
        JsonObjectRequest request = new JsonObjectRequest(
            ApiUrlBuilder.buildUrl(
                "/message/get_bypage_sysNotice",
                new String[]{"uid", "token", "classId", "unitId", "limit", "page", "termCode"},
                new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), MainActivity.currentUser.getClassId(), MainActivity.currentUser.getUnitId(), String.valueOf(limit), String.valueOf(loadType != 1 ? nextPage : 1), MainActivity.currentUser.getTermCode()}
            ),
            null,
            new NewsLoadCallback( this, this, loadType ),
            new ListLoadErrorCallback( this, listView, loadingCover )
        );
        requestQueue.add( request );
    }


    //新建通知
    public void newNotify(View view) {
        Intent intent = new Intent();
        intent.setClass(this, NewNotificationActivity.class);
        startActivityForResult(intent, 5);
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Code 5 comes from newNotify and code 4 from onItemClick; either one reloads page 1 only
        // when the result is 1.
        if (requestCode == 5 && resultCode == 1) { //新建通知完成
            loadPage( 1 );
        } else if (requestCode == 4 && resultCode == 1) {
            loadPage( 1 );
        }
    }


    //保存状态
    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        outState.putSerializable( "user", MainActivity.currentUser );
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        // The list's positions run one ahead of the data, so position 1 is notifications.get(0).
        int actualPosition = position - 1;
        Intent intent = new Intent(this, NotifyInfoActivity.class);
        intent.putExtra("data", notifications.get(actualPosition));
        intent.putExtra("type", 3);
        startActivityForResult(intent, 4);
        // Here 0 counts as unread; the row flips to 1 and is redrawn, but no request is sent from
        // this screen.
        if (notifications.get(actualPosition).getReadState() == 0) {
            notifications.get(actualPosition).setReadState(1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( pageName );
        MobclickAgent.onPause( this );
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( pageName );
        MobclickAgent.onResume( this );
    }

}
