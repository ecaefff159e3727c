/*
 * Lists notifications for a teacher from /notification/list in a pull-to-refresh list and lets
 * them open, add and mark them read. loadNotifications builds each GET request, with paging driven
 * by lastId rather than page numbers, and hands the reply and its loadType to
 * NotificationLoadCallback. NotificationRefreshListener and NotificationAddClickListener drive
 * refreshes and the add button. Opening a row launches NotifyInfoActivity and, for rows in read
 * state 1, clears that flag locally and posts /notification/view. Any result code 1 from a
 * launched screen reloads the list from the start.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.NotifyAdapter;
import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.javabean.TeacherUser;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/*
 * 通知 
 */
public class NotificationTeacherActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {

    private RequestQueue requestQueue;
    private String pageName = NotificationTeacherActivity.class.getSimpleName();

    PullToRefreshListView listView;
    NotifyAdapter adapter;
    View resultCover;
    View loadingCover;
    private TextView newNotifyButton;
    /**
     * Sent as the "id" parameter when loading more; a refresh (loadType 1) sends 0 instead.
     */
    int lastId = 0;
    private int limit = 10;
    boolean noMoreData = false;

    ArrayList<NotifyData> notifications = new ArrayList<NotifyData>();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_notification_list );
        requestQueue = Volley.newRequestQueue(this);
        setTextById(R.id.title, "通知公告");

        newNotifyButton = (TextView) findViewById( R.id.new_notify );
        newNotifyButton.setVisibility( View.VISIBLE );
        // The add button is set up before the list, and its click handling lives in
        // NotificationAddClickListener.
        newNotifyButton.setOnClickListener( new NotificationAddClickListener( this ) );

        if (savedInstanceState != null) {
            // Restored before initList and the first load, both of which read currentUser.
            MainActivity.currentUser = (TeacherUser) savedInstanceState.getSerializable( "user" );
        }
        initList();
        loadingCover.setVisibility( View.VISIBLE );
        loadNotifications( 1 );
    }


    private void initList() {
        resultCover = findViewById(R.id.notification_result_cover);
        loadingCover = findViewById(R.id.notification_loading_cover);
        // Adapter mode 1 here, where the messages list uses 3 for the same adapter.
        adapter = new NotifyAdapter(this, notifications, requestQueue, 1);

        listView = (PullToRefreshListView) findViewById(R.id.notification_list);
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
        listView.setOnRefreshListener( new NotificationRefreshListener( this ) );
    }


    /**
     * A null body makes this a GET. For example, loadType 1 sends id=0 and loadType 2 sends the
     * current lastId; "role" carries the user's type as a number.
     */
    final void loadNotifications( int loadType ) {
        JsonObjectRequest request = new JsonObjectRequest(
        		ApiUrlBuilder.buildUrl(
                        "/notification/list",
                        new String[]{"uid", "token", "limit", "id", "termCode", "classId", "unitId", "role"},
                        new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), String.valueOf(limit), String.valueOf(loadType == 1 ? 0 : lastId), MainActivity.currentUser.getTermCode(), MainActivity.currentUser.getClassId(), MainActivity.currentUser.getUnitId(), String.valueOf(MainActivity.currentUser.getType())}),
                null,
                new NotificationLoadCallback( this, this, loadType ),
                new ListLoadErrorCallback( this, listView, loadingCover )
        );
        requestQueue.add( request );
    }


    /**
     * Fire-and-forget POST carrying the message id as "mid"; the reply goes to
     * NotificationNoopCallback and failures to ErrorListener.
     */
    public void markAsRead( int messageId ) {
        JsonObjectRequest request = new JsonObjectRequest(
        		Method.POST,
				ApiUrlBuilder.buildUrl("/notification/view",
                        new String[]{"uid", "token", "mid"},
                        new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), String.valueOf(messageId)}),
                (String) null,
                new NotificationNoopCallback( this, this ),
                new ErrorListener( this )
        );
        requestQueue.add( request );
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Any request code counts, so returning from a row (code 12) or from the add flow reloads
        // as long as the result is 1.
        if (resultCode == 1) { //Refresh notifications when the return code is 1
            loadNotifications( 1 );
        }
    }


    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        // Positions run one ahead of the data, so position 1 is notifications.get(0).
        int actualPosition = position - 1;
        Intent intent = new Intent( this, NotifyInfoActivity.class );
        intent.putExtra( "data", notifications.get( actualPosition ) );
        startActivityForResult( intent, 12 );
        // In this list a read state of 1 is the one cleared. The row is redrawn before markAsRead
        // is sent, so it updates without waiting for the server, and only the first open of a row
        // sends the request.
        if (notifications.get( actualPosition ).getReadState() == 1) {
            notifications.get( actualPosition ).setReadState( 0 );
            adapter.notifyDataSetChanged();
            markAsRead( this.notifications.get( actualPosition ).getId() );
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
