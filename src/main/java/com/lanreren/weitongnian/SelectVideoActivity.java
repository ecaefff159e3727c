/*
 * Lists device videos from MediaStore that fall under a size limit, each with a thumbnail, and
 * returns the one the user taps. onCreate shows a toast about the filter and binds an adapter over
 * the videos list. loadVideos then fills that list on the UI thread and notifies the adapter. A
 * tap puts the chosen VideoSelect under "data" with result code 1 and finishes.
 */
package com.lanreren.weitongnian;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lanreren.weitongnian.adapter.VideoSelectAdapter;
import com.lanreren.weitongnian.javabean.VideoSelect;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoActivity extends AppBaseActivity implements
		AdapterView.OnItemClickListener {

	private GridView videoGrid;
	private VideoSelectAdapter videoAdapter;
	private List<VideoSelect> videos = new ArrayList<VideoSelect>();

	private String tag = SelectVideoActivity.class.getSimpleName();

	/*
	 * 加载视频
	 */
	private void loadVideos() {

		ContentResolver mContentResolver = getContentResolver();// 媒体管理者

		Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		// Keeps rows whose _size is below the string argument and sorts them by title. With a null
		// projection, every column comes back in the provider's own order.
		Cursor cursor = mContentResolver.query(mediaUri, null, "_size<?",
				new String[] { "30485760" }, MediaStore.Video.Media.TITLE);
		VideoSelect video;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			video = new VideoSelect();
			// Columns are read by position: 0 as the id, 1 as the path, 2 as the name.
			video.setPath(cursor.getString(1));
			video.setName(cursor.getString(2));// 视频名称
			video.setId(cursor.getInt(0));

			// 获取到视频的缩略图
			Cursor imagecursor = mContentResolver.query(
					MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null,
					MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
					new String[] { String.valueOf(video.getId()) },
					MediaStore.Video.Thumbnails.VIDEO_ID + " ASC");
			imagecursor.moveToFirst();
			while (!imagecursor.isAfterLast()) {
				video.setImageUrl("file://"
						+ imagecursor.getString(1));
				imagecursor.moveToNext();
			}

			imagecursor.close();
			videos.add(video);
			cursor.moveToNext();
		}
		cursor.close();
		// Needed because rows were appended to the list the adapter already holds.
		videoAdapter.notifyDataSetChanged();
	}

	/*
	 * 初始化
	 */
	private void initViews() {
		videoGrid = (GridView) findViewById(R.id.gridview);
		videoGrid.setOnItemClickListener(this);
		// The adapter is given the videos list itself, which loadVideos appends to afterwards.
		videoAdapter = new VideoSelectAdapter(this, videos);
		videoGrid.setAdapter(videoAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_video);
		setTextById(R.id.title, "选择视频");
		Toast toast = Toast.makeText(this, "已帮您过滤掉大于30M的视频", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		// initViews must run first, since loadVideos calls notifyDataSetChanged on the adapter
		// created there.
		initViews();
		loadVideos();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		// position indexes videos directly, so the grid order must match the list order.
		data.putExtra("data", videos.get(position));
		setResult(1, data);
		finish();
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

}
