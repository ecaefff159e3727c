/*
 * Lets the user edit an existing notification received in the "data" intent extra, with its title
 * and content prefilled and any stored image shown. selectedImages is shared with ImagePicker, and
 * index 0 is the current image; each image added here clears the list first. Camera and gallery
 * results arrive in onActivityResult and replace that entry with a local file path. On confirm,
 * newNotify either saves at once through submitModify or first starts an image upload through
 * uploadAndSubmit. submitModify checks the form and POSTs the edit to "/notification/modify"
 * through this activity's Volley queue.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.AppPaths;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.view.ImagePicker;
import com.lanreren.weitongnian.view.ImageSelectListener;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.LogUtils;
import com.zhaojin.utils.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class EditNotificationActivity extends AppBaseActivity implements
		View.OnClickListener, ImageSelectListener {
	/**
	 * Set from the intent in onCreate before initViews runs, because initViews reads its title,
	 * content and image at once.
	 */
	private NotifyData notifyData;

	private EditText titleInput;
	private EditText contentInput;

	private ImageView addImageView;

	/**
	 * Package-visible and passed by reference to ImagePicker. Server images keep their id here,
	 * and local picks carry a file path with no id.
	 */
	List<ImageData> selectedImages = new ArrayList<ImageData>();

	private ImagePicker imageSelector;

	private RequestQueue requestQueue;

	private TextView confirmButton;

	/**
	 * Page name reported to analytics in onResume and onPause.
	 */
	private String pageName = EditNotificationActivity.class.getSimpleName();

	private void initViews() {

		confirmButton = (TextView) findViewById(R.id.new_notify);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText("确定");

		titleInput = (EditText) findViewById(R.id.editText_title);
		titleInput.setText(notifyData.getTitle());
		contentInput = (EditText) findViewById(R.id.editText_content);
		contentInput.setText(notifyData.getContent());

		addImageView = (ImageView) findViewById(R.id.add_image);
		addImageView.setOnClickListener(this);

		// show the notification's existing image, already stored on the server
		if (!StringUtils.isNullOrBlanK(notifyData.getImg())) {
			ImageLoader.getInstance().displayImage(notifyData.getImg(),
					addImageView, getDisplayOptions());
			// Keeps the server URL and id so that an unchanged image can be saved again through
			// submitModify without another upload.
			ImageData item = new ImageData(notifyData.getImg(), true);
			item.setId(String.valueOf(notifyData.getImgId()));
			selectedImages.add(item);
		}

		// The picker gets this same list, and onDismissed later reads isSelect() on its
		// first entry.
		imageSelector = new ImagePicker(this, true, false, selectedImages);
		imageSelector.setImageSelectListener(this);
	}

	/**
	 * Runs when the picker closes. If the first entry is no longer selected, the list and the
	 * preview are cleared, so the next tap on add_image opens the photo dialog and a save sends
	 * imgId "0".
	 */
	@Override
	public void onDismissed() {
		if (!selectedImages.get(0).isSelect()) {
			selectedImages.clear();
			addImageView.setImageBitmap(null);
		}
	}

	/**
	 * Runs the same empty-field checks as submitModify before uploading, so nothing is sent for an
	 * incomplete form. It uploads the file path held at index 0.
	 */
	public void uploadAndSubmit() {
		if (this.titleInput.getText().toString().equals("")) {
			Toast.makeText(this, "必须输入标题", Toast.LENGTH_SHORT).show();
		} else if (contentInput.getText().toString().equals("")) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog = DialogUtils.showProgressDialog(progressDialog, this, "正在上传...");

			new EditNotificationImageUploadCallback(this, ApiUrlBuilder.imageUploadUrl,
					selectedImages.get(0).getUri(), this);
		}
	}

	public void showPhotoDialog() {
		// A timestamped file name gives each dialog opening its own target file; request code 3 in
		// onActivityResult reads this same field.
		photoFile = new File(AppPaths.APP_DIR, System.currentTimeMillis() + ".jpg");
		final Dialog photoDialog = new Dialog(this, R.style.MyDialogStyle);
		photoDialog.setCanceledOnTouchOutside(true);
		View view_dialog = View.inflate(this, R.layout.pop_headlogo, null);
		RelativeLayout layoutCancel = (RelativeLayout) view_dialog
				.findViewById(R.id.cancel);
		layoutCancel.setOnClickListener(new EditNotificationPhotoCancelListener(this,
				photoDialog));

		RelativeLayout layoutTakePhoto = (RelativeLayout) view_dialog
				.findViewById(R.id.photograph);
		layoutTakePhoto
				.setOnClickListener(new PhotographClickListener(this, photoDialog));

		RelativeLayout layoutGallery = (RelativeLayout) view_dialog
				.findViewById(R.id.gallery);
		layoutGallery.setOnClickListener(new GalleryClickListener(this,
				photoDialog));

		photoDialog.setContentView(view_dialog);
		photoDialog.show();
	}

	/**
	 * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory. The
	 * images are cached in memory and on disk.
	 */
	public DisplayImageOptions getDisplayOptions() {

		return new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void newNotify(View v) {
		// a local image has to be uploaded before the notification is saved
		if (selectedImages.isEmpty())
			submitModify();
		else if (selectedImages.get(0).getUri().contains("http://"))
			submitModify();
		else
			uploadAndSubmit();
	}

	/**
	 * Shared by both submit paths; DialogUtils receives the previous instance each time it shows
	 * the dialog.
	 */
	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newnotification);
		requestQueue = Volley.newRequestQueue(this);

		setTextById(R.id.title, "编辑通知");

		notifyData = (NotifyData) this.getIntent().getSerializableExtra("data");

		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);

	}

	File photoFile;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1 carries a content Uri in the result intent. The resolved file path is
		// stored, not the Uri, so the upload can read the file directly.
		if (requestCode == 1) {
			try {
				Uri uri = intent.getData();
				if (uri != null) {
					ImageLoader.getInstance().displayImage(uri.toString(),
							addImageView);
					selectedImages.clear();
					String compressedImgUri;
					// API 19 added document-provider Uris, which need their own resolution; older
					// versions use getPath.
					if (android.os.Build.VERSION.SDK_INT >= 19) {
						compressedImgUri = StringUtils.getImageAbsolutePath(
								this, uri);
					} else compressedImgUri = StringUtils.getPath(this, uri);
					LogUtils.e("sadfasdf", compressedImgUri);
					selectedImages.add(new ImageData(compressedImgUri, true));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == 3) {
			try {
				Uri uri = Uri.fromFile(photoFile);
				// File.length() returns 0 when the file is missing or empty, so the current
				// selection is kept unless a photo was actually written.
				if (photoFile.length() != 0) {
					ImageLoader.getInstance().displayImage(uri.toString(),
							addImageView);
					selectedImages.clear();
					selectedImages.add(new ImageData(uri.getPath(), true));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "保存图片出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_image:
			// With no image the tap opens the camera/gallery dialog; otherwise it previews entry 0
			// in the picker.
			if (selectedImages.isEmpty()) {
				showPhotoDialog();
			} else imageSelector.showImage(0);
			break;
		}
	}

	/**
	 * Sends every field in the URL of a bodyless POST. Title and content are UTF-8 encoded, and
	 * the result goes to the save and error callbacks.
	 */
	final void submitModify() {
		if (this.titleInput.getText().toString().equals("")) {
			Toast.makeText(this, "必须输入标题", Toast.LENGTH_SHORT).show();
		} else if (contentInput.getText().toString().equals("")) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {

			try {
				progressDialog = DialogUtils.showProgressDialog(progressDialog, this, "正在提交...");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// "0" is sent when the list is empty or its entry has no id.
			String imageId = "0";
			if (!selectedImages.isEmpty()) {
				if (!StringUtils.isNullOrBlanK(selectedImages.get(0).getId()))
					imageId = selectedImages.get(0).getId();
			}
			String url = null;
			try {
				// The final "id" is the notification being edited, taken from notifyData.
				url = ApiUrlBuilder.buildUrl("/notification/modify", new String[] {
						"uid", "token", "unitId", "classId", "termCode",
						"title", "content", "imgId", "id" }, new String[] {
						MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(),
						MainActivity.currentUser.getUnitId(),
						MainActivity.currentUser.getClassId(),
						MainActivity.currentUser.getTermCode(),
						URLEncoder.encode(this.titleInput.getText().toString(),
								"UTF-8"),
						URLEncoder.encode(this.contentInput.getText()
								.toString(), "UTF-8"), imageId,
						String.valueOf(notifyData.getId()) });
				JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, (String) null,
						new EditNotificationSaveCallback(this, this),
						new EditNotificationErrorCallback(this, this));

				requestQueue.add(
						jsonRequest);
			} catch (Exception e) {
			}
		}
	}

}
