/*
 * Shows one class album as a photo grid. onCreate reads the ClassAlbumData from the "data" extra,
 * fills the album header, and binds an ImageGalleryAdapter over the images list. It then requests
 * the album's contents from /class/get_album, with the reply handled by ImageListResponseHandler.
 * Tapping a cell opens GalleryActivity with the whole list and the tapped index. deleteAlbum posts
 * to /class/del_album. Every request goes through MainActivity's static requestQueue and carries
 * MainActivity.currentUser's uid and token, so a logged-in user must be set before this screen
 * opens.
 */
package com.lanreren.weitongnian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.adapter.ImageGalleryAdapter;
import com.lanreren.weitongnian.javabean.ClassAlbumData;
import com.lanreren.weitongnian.javabean.ImageGalleryData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ImageGalleryActivity extends Activity implements AdapterView.OnItemClickListener  {
	String albumId;
	ClassAlbumData album;
	ImageGalleryAdapter adapter;
	View noDataView;
	/**
	 * The adapter and the GalleryActivity intent both use this same list object; it is an
	 * ArrayList so it can be put into the Intent as a Serializable extra.
	 */
	ArrayList<ImageGalleryData> images = new ArrayList<ImageGalleryData>();
	private GridView gridView;
	private ImageView moreButton;
	private DisplayMetrics metrics;

	private void initViews(){
		((TextView)this.findViewById(R.id.title)).setText("班级相册");
		((TextView)this.findViewById(R.id.album_name)).setText(album.getName());
		((TextView)this.findViewById(R.id.album_count)).setText("共"+album.getTotalNum()+"张");

		noDataView = this.findViewById(R.id.no_data);
		// updateTime is parsed with inputTimeFormat ("yyyy-MM-dd HH:mm") and redisplayed as month,
		// day and time; if parsing fails, the time view keeps its layout text.
		try {
			((TextView)this.findViewById(R.id.album_time)).setText(displayTimeFormat.format(inputTimeFormat.parse(album.getUpdateTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//	更多
		moreButton = (ImageView) findViewById(R.id.more);

		// The adapter receives metrics, so onCreate must fill metrics before calling initViews.
		adapter = new ImageGalleryAdapter(this, images, metrics);
		//	标题
		this.findViewById(R.id.tool_bar_title).setOnClickListener(
				new ImageGalleryCloseListener(this));
//		更多按钮事件
		moreButton.setOnClickListener(new ImageGalleryMenuClickListener(this));

		this.gridView = (GridView) this.findViewById(R.id.myGrid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}
	/**
	 * Field initializers run before onCreate, so both formats are ready by the time initViews uses
	 * them even though they are declared after it.
	 */
	private SimpleDateFormat inputTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat displayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");
	final void deleteAlbum(String id) {
		// The (String) null cast selects the JsonObjectRequest constructor that takes a String
		// body; the parameters travel in the URL built by ApiUrlBuilder.
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, ApiUrlBuilder.buildUrl("/class/del_album",
				new String[] { "uid", "token", "id" },
				new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(), id }), (String) null,new AlbumDeleteResponseHandler(this, this), new ErrorListener(ImageGalleryActivity.this));
		MainActivity.requestQueue.add(request);
	}
	private void loadAlbum(String id) {
		// No method argument is given, so this is a GET with a null body.
		JsonObjectRequest request = new JsonObjectRequest(ApiUrlBuilder.buildUrl("/class/get_album",
				new String[] { "uid", "token", "id" },
				new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(), id }), null, new ImageListResponseHandler(ImageGalleryActivity.this, ImageGalleryActivity.this),
				new ErrorListener(ImageGalleryActivity.this));
		MainActivity.requestQueue.add(request);
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// Result 1014 carries a new "albumName", which updates both the header label and the album
		// object; result 1011 reloads the album from the server.
		if (resultCode == 1014) {//编辑相册
			((TextView)this.findViewById(R.id.album_name)).setText(data.getStringExtra("albumName"));
			album.setName(data.getStringExtra("albumName"));
		} else if (resultCode == 1011) {
			loadAlbum(albumId);
		}
		// This runs for every returning result, so the screen that opened this one always receives
		// 1011.
		setResult(1011);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mygridview);
		album = (ClassAlbumData) getIntent().getSerializableExtra("data");
		albumId = String.valueOf(album.getId());
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		initViews();
		loadAlbum(albumId);
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long l) {
		Intent intent = new Intent();
		intent.setClass(ImageGalleryActivity.this, GalleryActivity.class);
		intent.putExtra("position", position);
		// GalleryActivity reads the same "position" and "mList" keys.
		intent.putExtra("mList", images);
		startActivity(intent);
	}
	PopupWindow popupWindow;
}
