/*
 * Lets the user pick several images of one album and delete them together. The images and the
 * album come in through the intent extras "list" and "data". Each grid tap toggles the image's id
 * in selectedIds and updates the title and delete icon. The adapter holds the same selectedIds
 * instance, so rows it rebinds stay consistent with the selection. deleteImage sends the ids for
 * the album as one comma-separated string, built by joinIds.
 */
package com.lanreren.weitongnian;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.ImageGalleryAdapter;
import com.lanreren.weitongnian.javabean.ClassAlbumData;
import com.lanreren.weitongnian.javabean.ImageGalleryData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 批量管理相册
 */
public class BatchManageAlbumActivity extends AppBaseActivity implements AdapterView.OnItemClickListener {
	private TextView titleView;
	private GridView gridView;
	private LinearLayout deleteButton;
	private ImageView deleteIcon;
	private ImageGalleryAdapter imageAdapter;
	private ArrayList<ImageGalleryData> images;

	private RequestQueue requestQueue;

	private ClassAlbumData album;
	public List<String> selectedIds = new LinkedList<String>();
	private DisplayMetrics metrics;
	/**
	 * True whenever selectedIds is non-empty. It is recomputed after every tap.
	 */
	boolean hasSelection = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_album);
		requestQueue = Volley.newRequestQueue(this);
		images = (ArrayList<ImageGalleryData>) this.getIntent().getSerializableExtra("list");
		album = (ClassAlbumData) getIntent().getSerializableExtra("data");
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		initViews();
	}

	private void initViews() {
		deleteButton = (LinearLayout) this.findViewById(R.id.delete);
		deleteButton.setOnClickListener(new DeleteImagesClickListener(this));
		deleteIcon = (ImageView) this.findViewById(R.id.delete_image);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText("选择照片");
		gridView = (GridView) this.findViewById(R.id.grid);
		imageAdapter = new ImageGalleryAdapter(this, images, metrics);
		// Assigns the list by reference rather than copying it, so onItemClick's changes are seen
		// by the adapter.
		imageAdapter.selectedIds = selectedIds;
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(this);

		((TextView) this.findViewById(R.id.more)).setText("取消");
		findViewById(R.id.more).setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * imgIds is expected as a single comma-joined string, such as "12,15", as joinIds produces.
	 * The album id is taken from the "data" extra.
	 */
	void deleteImage(String imgIds) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrlBuilder.buildUrl("/class/del_album_img", new String[] { "uid",
								"token","id", "imgId" }, new String[] {
								MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
								 String.valueOf(album.getId()), imgIds }), (String) null,
				new DeleteImagesCallback(this,this), new ErrorListener(this));
		requestQueue.add(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Ids are kept as strings, so every check converts getId() the same way. The remove call
		// takes a String and therefore removes by value, not by index.
		if (selectedIds.contains(String.valueOf(images.get(position).getId()))) {
			selectedIds.remove(String.valueOf(images.get(position).getId()));
			((ImageView) view.findViewById(R.id.edit_image)).setImageResource(R.drawable.picture_unselected);
			((ImageView) view.findViewById(R.id.image_ext)).setColorFilter(null);
		} else {
			// The row is updated in place through the tapped view, without notifying the adapter.
			selectedIds.add(String.valueOf(images.get(position).getId()));
			((ImageView) view.findViewById(R.id.edit_image)).setImageResource(R.drawable.pictures_selected);
			((ImageView) view.findViewById(R.id.image_ext)).setColorFilter(Color.parseColor("#77000000"));
		}
		// The title shows the live count. For example, after three selections it reads "已选择3张照片".
		if (selectedIds.size() > 0) {
			deleteIcon.setImageResource(R.drawable.delete_enable);
			hasSelection = true;
			titleView.setText("已选择" + selectedIds.size() + "张照片");
		} else {
			hasSelection = false;
			deleteIcon.setImageResource(R.drawable.delete_unenable);
			titleView.setText("选择照片");
		}
	}

	/**
	 * 将List装转为以逗号分隔的字符串
	 * 
	 * @param list
	 * @return
	 */
	public String joinIds(List<String> list) {
		// A null list gives null. An empty list gives "". The list ["12","15","20"] gives
		// "12,15,20".
		if (list == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// afterFirst is false only until the first element is written, so the separator goes between
		// elements and never in front.
		boolean afterFirst = false;
		for (String id : list) {
			if (afterFirst) {
				sb.append(",");
			} else {
				afterFirst = true;
			}
			sb.append(id);
		}
		return sb.toString();
	}
}
