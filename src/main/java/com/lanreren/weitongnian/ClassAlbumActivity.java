/*
 * Shows class albums in a two-column grid where pulling down reloads and pulling up loads more.
 * loadAlbums queues a request to /class/list_album with a page limit and a time cursor, and
 * ClassAlbumCallback gets the reply along with the refresh mode. Grid position 0 is the
 * create-album cell, so album i sits at position i+1. A receiver registered in onCreate and
 * unregistered in onDestroy listens for the upload-success broadcast from AlbumChooseActivity.
 */
package com.lanreren.weitongnian;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.AlbumAdapter;
import com.lanreren.weitongnian.javabean.ClassAlbumData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.LogUtils;

import java.util.ArrayList;

/**
 * 班级相册列表页面
 */
public class ClassAlbumActivity extends AppBaseActivity implements AdapterView.OnItemClickListener{
	
	PullToRefreshGridView gridView;
	View resultCover;
	View loadingCover;
	AlbumAdapter adapter;
	/**
	 * Paging cursor, sent as the time parameter when refreshMode isn't 1; mode 1 sends an empty
	 * time instead.
	 */
	String lastTime = "";
	private TextView releaseText;
	private RequestQueue requestQueue;
	private DisplayMetrics displayMetrics;
	/**
	 * Sent as the limit parameter, so each request asks for up to 10 albums.
	 */
	private int pageSize = 10;
	boolean noMoreAlbums = false;
	ArrayList<ClassAlbumData> albums = new ArrayList<ClassAlbumData>();
	private String pageName=ClassAlbumActivity.class.getSimpleName();
	
	boolean needRefresh = false;
	
	public void loadAlbums(final int refreshMode) {
		JsonObjectRequest request = new JsonObjectRequest(ApiUrlBuilder.buildUrl("/class/list_album", 
				new String[] {"uid","token","termCode","unitId","limit","time" }, 
				new String[] {MainActivity.currentUser.getUid(),MainActivity.currentUser.getToken(),
				MainActivity.currentUser.getTermCode(),MainActivity.currentUser.getUnitId(),String.valueOf(pageSize),refreshMode==1?"":lastTime})
		,null,new ClassAlbumCallback(this,this,refreshMode),new ErrorListener(this));

		// The request goes to MainActivity's shared queue, not the requestQueue this activity
		// creates in onCreate.
		MainActivity.requestQueue.add(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1013 reloads and sets needRefresh while the upload still runs (its album id is stored
		// until it ends), while 1011 only reloads. Any other result code leaves the grid unchanged.
		if(resultCode == 1013) {
			try {
				loadAlbums(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With no stored album id the default -1 makes this false; a stored id such as 7 makes
			// it true.
			needRefresh = getSharedPreferences("album", MODE_PRIVATE).getInt("albumId", -1) != -1;
		} else if(resultCode == 1011) {
			try {
				loadAlbums(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_album_list);
		requestQueue= Volley.newRequestQueue(this);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(
				displayMetrics);
		
		setTextById(R.id.title, "班级相册");
		releaseText = (TextView) findViewById(R.id.release);
		releaseText
				.setOnClickListener(new ClassAlbumAddClickListener(this));
		initViews();
		
		// The loading cover is shown before the first load so the empty grid isn't seen while
		// waiting.
		loadingCover.setVisibility(View.VISIBLE);
		try {
			loadAlbums(1);
		} catch (Exception e) {
			// finish() doesn't leave onCreate, so registerAlbumReceiver still runs and the
			// unregister in onDestroy stays matched.
			LogUtils.e("initdata", "null2");
			finish();			
			e.printStackTrace();
		}
		registerAlbumReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(albumReceiver);
	}
	
	/**
	 * Created with the activity, before onCreate runs, so the same instance is registered and
	 * later unregistered.
	 */
	private BroadcastReceiver albumReceiver = new ClassAlbumReceiver(this);
	
	private void registerAlbumReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(AlbumChooseActivity.UPLOAD_SUCCESS_ACTION);
		registerReceiver(albumReceiver, filter);
	}
	
	private void initViews() {
		resultCover = findViewById(R.id.class_album_result_cover);
		loadingCover = findViewById(R.id.class_album_loading_cover);
		adapter = new AlbumAdapter(this, albums, displayMetrics);
		gridView = (PullToRefreshGridView) findViewById(R.id.class_album_list);
		// BOTH turns on the header and the footer; proxies (true, false) set the pull-down header
		// labels and (false, true) set the pull-up footer labels.
		gridView.setMode(Mode.BOTH);
		gridView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		gridView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		gridView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		gridView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
		gridView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
		
		gridView.setOnItemClickListener(this);
		gridView.getRefreshableView().setNumColumns(2);

		gridView.getRefreshableView().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		gridView.setAdapter(adapter);
		gridView.setOnRefreshListener(new ClassAlbumRefreshListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 opens CreateAlbumActivity with request 1; any other position opens the
		// gallery for albums.get(position - 1), so position 3 shows the album at index 2.
		// onActivityResult checks only result codes, never these request codes.
		if (position == 0) {//创建相册点击进入
			startActivityForResult(new Intent(this, CreateAlbumActivity.class),
					1);
		} else {
			Intent intent = new Intent(this, ImageGalleryActivity.class);
			intent.putExtra("data", albums.get(position - 1));
			startActivityForResult(intent, 12);
		}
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
