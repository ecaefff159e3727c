/*
 * Lets the user choose a target class album for a list of image URIs received in the launching
 * intent, then uploads every image. The URIs go into imageList, which the grid adapter and the
 * ImagePicker share, so removals made in onDismissed show up in both. The album id comes back
 * through onActivityResult from the album list screen, and startUpload needs it before it does
 * anything. startUpload sends one upload per image, tagged with the image's position. After an
 * image is uploaded, addImageToAlbum posts its id together with the current albumId.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.AlbumChooseAdapter;
import com.lanreren.weitongnian.javabean.ClassAlbumData;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.view.ImagePicker;
import com.lanreren.weitongnian.view.ImageSelectListener;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.utils.LogUtils;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 选择相册,发起上传
 */
public class AlbumChooseActivity extends AppBaseActivity implements AdapterView.OnItemClickListener,
		ImageSelectListener {
	private RelativeLayout chooseLayout;
	private TextView albumNameView;
	private GridView gridView;
	private AlbumChooseAdapter imageAdapter;
	private RequestQueue requestQueue;
	private String albumId;

	LoadingDialog progressDialog;
	private List<String> albumUrls;

	/** 照片选择器 **/
	private ImagePicker photoPicker;

	public static String UPLOAD_SUCCESS_ACTION = "com.album.upload.success";
	List<ImageData> imageList = new ArrayList<ImageData>();

	/**
	 * Set by startUpload. While it is true, any further startUpload call only shows a toast and
	 * returns.
	 */
	boolean uploading = false;
	/** 已加入相册的照片数 */
	int addedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_choose);
		setTextById(R.id.title, "选择相册");
		((TextView) this.findViewById(R.id.more)).setText("发布");
		requestQueue = Volley.newRequestQueue(this);
		// The launching intent must carry a serializable List<String> under "album". Each URI is
		// wrapped in an ImageData at the same index, with the flag true.
		albumUrls = (List<String>) getIntent().getSerializableExtra("album");
		for (int i = 0; i < albumUrls.size(); i++) {
			LogUtils.e("url", albumUrls.get(i));
			imageList.add(i, new ImageData(albumUrls.get(i), true));
			LogUtils.e("url", imageList.get(i).getUri());
		}
		findViewById(R.id.more).setOnClickListener(new AlbumUploadClickListener(this));

		initViews();
	}

	/**
	 * Passes the image's URI and its grid position to the upload callback, so the result can be
	 * matched to that image.
	 */
	private void uploadImage(int position) {
		new AlbumImageUploadCallback(this, ApiUrlBuilder.imageUploadUrl, imageList.get(position).getUri(),
				this,position);
	}

	final void startUpload() {
		if (uploading) {
			Toast.makeText(this, "有一个上传任务正在执行,请稍候操作", Toast.LENGTH_SHORT).show();
			return;
		}
		// The order of the checks matters: a running upload is reported first, then a missing
		// album. Neither check has any side effect.
		if (StringUtils.isNullOrBlanK(albumId)) {
			Toast.makeText(this, "请选择相册", Toast.LENGTH_SHORT).show();
			return;
		}
		uploading = true;
		progressDialog = DialogUtils.showProgressDialog(progressDialog, this, "正在上传...");
		SharedPreferences preferences = getSharedPreferences("album", MODE_PRIVATE);
		// albumId must parse as an int here. It is stored in the private "album" preferences, and
		// commit() writes it synchronously before the uploads start.
		preferences.edit().putInt("albumId", Integer.valueOf(albumId)).commit();
		// 带回更新了的相册的id
		setResult(1012, new Intent().putExtra("albumId", albumId));
		// Every image is started at once, without waiting for the previous one. With three images,
		// positions 0, 1 and 2 are all queued in this loop.
		for (int i = 0; i < imageList.size(); i++) {
			uploadImage(i);
		}
		// AlbumChooseFinishTask runs 800 ms later on the Timer's own thread, whether or not the
		// uploads have completed, and cancels the timer so that thread ends.
		AlbumChooseFinishTask finishTask = new AlbumChooseFinishTask(this);
		Timer timer = new Timer();
		finishTask.timer = timer;
		timer.schedule(finishTask, 800);

	}

	/**
	 * 把当前图片添加到相册
	 * @param index
	 * @param imgId
	 */
	final void addImageToAlbum(int index, String imgId) {
		// Sends a POST whose parameters all go in the query string, with a null body. albumId is
		// read when this runs, not when startUpload ran. The callback gets index so it can tell
		// which image was added.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiUrlBuilder.buildUrl("/class/add_album_img", new String[] { "uid",
								"token", "unitId", "termCode", "id", "imgId" }, new String[] {
								MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
								MainActivity.currentUser.getUnitId(),
								MainActivity.currentUser.getTermCode(), this.albumId, imgId }), (String) null,
				new AlbumChooseUploadCallback(this,this,index), new ErrorListener(this));
		requestQueue.add(request);
	}

	private void initViews() {
		chooseLayout = (RelativeLayout) this.findViewById(R.id.album_choose);
		chooseLayout.setOnClickListener(new OpenAlbumListListener(this));
		albumNameView = (TextView) this.findViewById(R.id.album_name);
		gridView = (GridView) this.findViewById(R.id.gridview);
		imageAdapter = new AlbumChooseAdapter(this, imageList);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(this);
		// 照片选择工具
		photoPicker = new ImagePicker(this, true, false, imageList);
		photoPicker.setImageSelectListener(this);
	}

	@Override
	public void onDismissed() {
		// Iterates over a copy, because removing from imageList while indexing it would skip the
		// element that shifts into the removed slot. Entries whose isSelect() is false are
		// dropped, then the grid is refreshed.
		ArrayList<ImageData> deletes = new ArrayList<ImageData>();
		deletes.addAll(imageList);
		for (int i = 0; i < deletes.size(); i++) {
			if (!deletes.get(i).isSelect()) {
				imageList.remove(deletes.get(i));
			}

		}
		imageAdapter.notifyDataSetChanged();

	}

	@Override
	public void backClick(View v) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您已经选择了一些照片,确定返回")
				.setPositiveButton("确定", new FinishWithResultDialogListener(this))
				.setNegativeButton("取消", new DismissDialogListener(this)).create()
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is ignored; only the result code picks the branch. With 1011 the chosen
		// album arrives as a ClassAlbumData under "data". With 1014 the id and name arrive as
		// separate strings.
		if (resultCode == 1011) {
			ClassAlbumData albumData = (ClassAlbumData) data.getSerializableExtra("data");
			albumNameView.setText(albumData.getName());
			albumId = String.valueOf(albumData.getId());
		} else if (resultCode == 1014) {
			albumId = data.getStringExtra("id");
			albumNameView.setText(data.getStringExtra("albumName"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position equal to the list size lies past the last image. That cell leaves this screen
		// for ReleaseAlbumActivity with result 1010. Any other position opens that image in the
		// picker.
		if (position == imageList.size()) {
			Intent intent = new Intent(this, ReleaseAlbumActivity.class);
			intent.putExtra("rechange", true);
			startActivity(intent);
			setResult(1010);
			finish();
			return;
		}
		photoPicker.showImage(position);
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您已经选择了一些照片,确定返回")
				.setPositiveButton("确定", new FinishWithResultDialogListener(this))
				.setNegativeButton("取消", new DismissDialogListener(this)).create()
				.show();
	}

}
