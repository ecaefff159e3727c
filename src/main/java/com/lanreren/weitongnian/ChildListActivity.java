/*
 * Lists the children of the current user's class in a pull-to-refresh list. The children list is
 * shared with BookListAdapter, loadChildren queues a request to /class/childs, and
 * ChildListCallback receives the reply. Errors go to ListLoadErrorCallback, which is given the
 * list and the loading cover. ChildListRefreshListener handles pull-down refreshes, and results
 * from other screens update the tapped row in place.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.BookListAdapter;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 宝宝列表页面
 */
public class ChildListActivity extends AppBaseActivity{

	PullToRefreshListView listView;
	BookListAdapter adapter;
	/**
	 * The same list instance goes to the adapter, so edits to it show once notifyDataSetChanged is
	 * called.
	 */
	ArrayList<ContactData> children = new ArrayList<ContactData>();
	LinearLayout resultCover;
	LinearLayout loadingCover;
	private RequestQueue requestQueue;
	private String pageName=ChildListActivity.class.getSimpleName();
	
	private void initViews() {
		adapter = new BookListAdapter(this, children);
		listView = (PullToRefreshListView) findViewById(R.id.contact_list);
		// Only pull-down from the top refreshes; there is no pull-up paging.
		listView.setMode(Mode.PULL_FROM_START);
		listView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
		listView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ChildListRefreshListener(this));
		resultCover = (LinearLayout) findViewById(R.id.contact_list_result_cover);
		loadingCover = (LinearLayout) findViewById(R.id.contact_list_loading_cover);
		resultCover.setVisibility(View.GONE);
	}
	
	/**
	 * 读取班级成员
	 */
	final void loadChildren() {
		// listView and loadingCover are passed to the error callback, so initViews must run before
		// this; onCreate calls them in that order.
		JsonObjectRequest request = new JsonObjectRequest(ApiUrlBuilder
				.buildUrl("/class/childs", new String[] {
						"uid", "token", "termCode" }, new String[] {
						MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(),
						MainActivity.currentUser.getTermCode() })
				, null, new ChildListCallback(this,this), new ListLoadErrorCallback(this, listView, loadingCover));
		requestQueue.add(request);
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if(resultCode==1){
				children.get(adapter.getClickedPosition()).setBookState(1);
			}

			break;

		case 2://标记消息为已读
			children.get(adapter.getClickedPosition()).setUnRead(0);
			break;
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_childlist);
		requestQueue= Volley.newRequestQueue(this);
		setTextById(R.id.title, "小本子");
		initViews();		
		loadChildren();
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
