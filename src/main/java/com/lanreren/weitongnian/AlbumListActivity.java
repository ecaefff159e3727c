/*
 * Shows the class albums so the user can pick one as the upload target. onCreate requests up to
 * 100 albums, and the response is handed to AlbumListCallback. Tapping a row returns that album's
 * ClassAlbumData under "data" with result 1011. The "新建" button opens album creation; if that
 * screen returns 1011, its intent is passed back unchanged as 1014.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.ClassAlbumAdapter;
import com.lanreren.weitongnian.javabean.ClassAlbumData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表界面
 */
public class AlbumListActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {
	private ListView albumListView;
	ClassAlbumAdapter albumAdapter;
	private RequestQueue requestQueue;
	View loadingView;
	View resultCover;

	/**
	 * Shared with albumAdapter, so whatever fills this list must call notifyDataSetChanged for the
	 * rows to appear.
	 */
	List<ClassAlbumData> albums = new ArrayList<ClassAlbumData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_list);
		setTextById(R.id.title, "上传到");
		requestQueue = Volley.newRequestQueue(this);
		resultCover = findViewById(R.id.album_list_result_cover);
		loadingView =  findViewById(R.id.album_list_result_loading);
		albumListView = (ListView) this.findViewById(R.id.album_list);
		albumListView.setDividerHeight(5);
		albumAdapter = new ClassAlbumAdapter(this, albums);
		albumListView.setAdapter(albumAdapter);
		albumListView.setOnItemClickListener(this);

		((TextView) this.findViewById(R.id.more)).setText("新建");
		findViewById(R.id.more).setOnClickListener(new CreateAlbumClickListener(this));
		loadAlbums();
	}
	private void loadAlbums() {
		// No body is passed, so Volley sends this as a GET. "limit" is fixed at 100 and "time" is
		// empty.
		JsonObjectRequest request = new JsonObjectRequest(ApiUrlBuilder.buildUrl("/class/list_album",
				new String[] { "uid", "token", "termCode", "unitId", "limit", "time" },
				new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
						MainActivity.currentUser.getTermCode(), MainActivity.currentUser.getUnitId(),
						String.valueOf(100), "" }), null,new AlbumListCallback(this,this), new ErrorListener(this));
		requestQueue.add(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1011) {
			// Forwards the child's data intent as is, so the caller reads whatever extras the
			// creation screen put in it.
			setResult(1014,data);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// position indexes albums directly, which assumes the adapter shows exactly this list with
		// no header rows.
		data.putExtra("data", albums.get(position));
		setResult(1011, data);
		finish();

	}

}
