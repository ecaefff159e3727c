/*
 * Points-mall screen listing goods in a pull-to-refresh list. onCreate builds the list with a
 * JifenMallGoodsAdapter over the goods list, then loadGoods fetches /jifen/mall_goods with
 * MainActivity.currentUser's uid and token. JifenMallResponseHandler handles the reply, and
 * JifenMallRefreshListener handles pulls. Back and the toolbar back action both finish the screen,
 * and onPause/onResume report the page to MobclickAgent.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.JifenMallGoodsAdapter;
import com.lanreren.weitongnian.javabean.JifenMallGood;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class JifenMallActivity extends AppBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_jifen_mall);
		// loadGoods sends through MainActivity.requestQueue, not through this queue.
		requestQueue = Volley.newRequestQueue(this);
		this.setTextById(R.id.title, "积分商城");
		initViews();
		loadGoods();
	}
	private void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		// Only pulling down from the top starts a refresh.
		refreshListView.setMode(Mode.PULL_FROM_START);
		// A divider height of 0 removes the gap line between goods rows.
		refreshListView.getRefreshableView().setDividerHeight(0);
		adapter = new JifenMallGoodsAdapter(this, goods);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(new JifenMallRefreshListener(JifenMallActivity.this));
	}
	final void loadGoods() {
		// A GET with uid and token as query parameters and no body.
		JsonObjectRequest request = new JsonObjectRequest(ApiUrlBuilder.buildUrl("/jifen/mall_goods",
				new String[] { "uid", "token"}, new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken() }), null,
						new JifenMallResponseHandler(JifenMallActivity.this, JifenMallActivity.this),
						new ErrorListener(JifenMallActivity.this));
		MainActivity.requestQueue.add(request);
	}
	private RequestQueue requestQueue;
	
	private String tag = JifenMallActivity.class.getSimpleName();
	
	JifenMallGoodsAdapter adapter;
	/**
	 * Shared with the adapter, so it must stay the same list instance while being refilled.
	 */
	List<JifenMallGood> goods = new ArrayList<JifenMallGood>();
	@Override
	public void backClick(View v){
		this.finish();
	}
	@Override
	public void onBackPressed() {
		this.finish();
	}
	PullToRefreshListView refreshListView;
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
}
