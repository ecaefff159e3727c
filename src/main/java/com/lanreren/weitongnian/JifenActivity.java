/*
 * Points screen showing a score and a list of points topics inside a pull-to-refresh scroll view.
 * onCreate wires the views and a JifenTopicAdapter over the topics list, then loadTopics fetches
 * /jifen/topics with MainActivity.currentUser's uid and token. JifenResponseHandler handles the
 * reply, and JifenRefreshListener handles pulls. The mall button opens JifenMallActivity with
 * request code 88, and a return with result code 1 reloads the topics.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.JifenTopicAdapter;
import com.lanreren.weitongnian.javabean.Jifen.JiFenTopic;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class JifenActivity extends AppBaseActivity implements View.OnClickListener  {
	private View mallButton;
	private ScrollView scrollView;
	PullToRefreshScrollView refreshView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen);
		// This activity's own queue is stopped in onDestroy; loadTopics sends through
		// MainActivity.requestQueue instead.
		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "积分");
		mallButton = findViewById(R.id.jifen_mall);
		mallButton.setOnClickListener(this);
		scoreText = (TextView)findViewById(R.id.jifen_score);
		
		
		refreshView = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
		// Only pulling down from the top starts a refresh.
		refreshView.setMode(Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(new JifenRefreshListener(this));
		scrollView = refreshView.getRefreshableView();
		// Starts the inner scroll view at the top.
		scrollView.smoothScrollTo(0, 0);
		listView = (ListView) findViewById(R.id.jifen_topic_list);
		adapter = new JifenTopicAdapter(this, topics);
		listView.setAdapter(adapter);
		loadTopics();
	}
	/**
	 * The toolbar back action and the system back key (onBackPressed) both just finish the
	 * activity.
	 */
	@Override
	public void backClick(View v){
		this.finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 88 matches the request code used when the mall is opened in onClick, and 1 is the result
		// code that triggers a reload.
		if (requestCode == 88 && resultCode == 1) {
			loadTopics();
		}
	}
	/**
	 * 加载积分话题
	 */
	final void loadTopics() {
		JsonObjectRequest request = new JsonObjectRequest(ApiUrlBuilder.buildUrl("/jifen/topics",
				new String[] { "uid", "token"}, new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken() }), null,
						new JifenResponseHandler(JifenActivity.this, JifenActivity.this),
						new ErrorListener(JifenActivity.this));
		MainActivity.requestQueue.add(request);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jifen_mall:
			startActivityForResult(new Intent(JifenActivity.this,JifenMallActivity.class), 88);
			break;

		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		this.finish();
	}
	private String tag = JifenActivity.class.getSimpleName();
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
		// Stopping this queue does not affect requests already sent through
		// MainActivity.requestQueue.
		requestQueue.stop();
	}
	JifenTopicAdapter adapter;
	private RequestQueue requestQueue;
	/**
	 * Shared with the adapter, so it must stay the same list instance while being refilled.
	 */
	List<JiFenTopic> topics = new ArrayList<JiFenTopic>();
	private ListView listView;
	TextView scoreText;
}
