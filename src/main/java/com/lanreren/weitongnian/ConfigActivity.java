/*
 * Lets the signed-in user view their profile, change the avatar, open the nickname and password
 * screens, and log out. Every profile field is read from the static MainActivity.currentUser,
 * which onSaveInstanceState stores and onCreate puts back, together with the pending photo path.
 * The avatar work runs through onActivityResult: a picked image (request 1) or a capture written
 * to photoFile (request 3) goes to cropImage, and its result (request 2) is decoded, shown and
 * handed to uploadImage. uploadHeadImage then posts uploadedImage's id, so uploadedImage must
 * already hold a server id. requestQueue is created in onCreate and stopped in onDestroy.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.javabean.TeacherUser;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.AppPaths;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.util.SharedPrefManager;
import com.lanreren.weitongnian.view.CircleImageView;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhaojin.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Settings screen for the signed-in user. It shows profile fields from MainActivity.currentUser
 * and replaces the avatar by pick or capture, then crop, then upload. On finishing it returns
 * RESULT_FIRST_USER after logout, 2 with the new password after a password change and
 * RESULT_CANCELED on back.
 */
public class ConfigActivity extends AppBaseActivity implements
		View.OnClickListener {

	private TextView phoneView, nameView, classView, nickNameView;
	private CircleImageView headIcon;
	private View userInfoContainer;
	private Button logoutButton;


	private RequestQueue requestQueue;
	/**
	 * Shared target for both the camera capture and the crop output; null until showPhotoDialog
	 * runs, unless onCreate restores it from saved state.
	 */
	File photoFile;
	/**
	 * Last decoded crop; it is recycled before each new decode and in onDestroy so its pixel
	 * memory is freed.
	 */
	Bitmap avatarBitmap;
	/**
	 * Passed back into DialogUtils.showProgressDialog so an existing dialog can be reused, and
	 * handed to SaveHeadCallback and ErrorListener.
	 */
	LoadingDialog progressDialog;
	private DisplayImageOptions displayOptions;
	/**
	 * Page key for the MobclickAgent page start and end calls in onResume and onPause.
	 */
	private String pageName = ConfigActivity.class.getSimpleName();

	/**
	 * Cropping image
	 */
	private void cropImage(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);

		// The crop writes over photoFile, the same file a capture went into, so the request 2
		// branch reads the cropped image from that path and not from the returned intent.
		intent.putExtra("output", Uri.fromFile(photoFile));
		// Request code 2 sends the result to the branch that decodes, shows and uploads the crop.
		startActivityForResult(intent, 2);// 设置有返回值的activity
	}

	/**
	 * Needs MainActivity.currentUser to be non-null and displayOptions to be built, which is why
	 * onCreate calls this last.
	 */
	private void initViews(){
		headIcon = (CircleImageView)findViewById(R.id.config_user_icon);
		userInfoContainer=findViewById(R.id.config_user_info_container);
		userInfoContainer.setOnClickListener(this);
		phoneView =(TextView)findViewById(R.id.config_user_id);
		nameView =(TextView)findViewById(R.id.config_user_name);
		nickNameView = (TextView)findViewById(R.id.config_user_nick_name);
		classView=(TextView)findViewById(R.id.config_user_class);
		logoutButton = (Button)findViewById(R.id.config_logoutt);
		logoutButton.setOnClickListener(this);
		findViewById(R.id.config_user_nick_name_layout).setOnClickListener(this);
		findViewById(R.id.config_change_password).setOnClickListener(this);

		phoneView.setText(MainActivity.currentUser.getPhone());
		nameView.setText(MainActivity.currentUser.getRealName());
		classView.setText(MainActivity.currentUser.getClassName());
		nickNameView.setText(MainActivity.currentUser.getNickName());

		// A null or blank head URI shows the bundled placeholder without asking ImageLoader.
		if(StringUtils.isNullOrBlanK(MainActivity.currentUser.getHeadUri())){
			headIcon.setImageResource(R.drawable.img_pictrue_gr);
		}
		else{
			ImageLoader.getInstance().displayImage(MainActivity.currentUser.getHeadUri(), headIcon, displayOptions);
		}
	}

	/**
	 * Only writes empty uid and password into SharedPrefManager; setting the result and finishing
	 * are left to onClick.
	 */
	public void logout(){
		SharedPrefManager.getInstance(getApplication()).setUid("");
		SharedPrefManager.getInstance(getApplication()).setPwd("");

	}

	/**
	 * Shows the progress dialog, which a touch outside can't close, then creates an
	 * UploadImageCallback with the upload URL, the local path and this activity; the callback is
	 * not kept, and this method returns right after creating it.
	 */
	public void uploadImage(String filePath){
		progressDialog=DialogUtils.showProgressDialog(progressDialog, this, "正在上传...");
		progressDialog.setCanceledOnTouchOutside(false);
		new UploadImageCallback(this,ApiUrlBuilder.imageUploadUrl, filePath,this);
	}

	/**
	 * EXACTLY scaling with RGB_565 (2 bytes per pixel instead of 4) and both caches on; initViews
	 * uses these for the avatar.
	 */
	public DisplayImageOptions createDisplayOptions(){
		return new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public void backClick(View v) {
		this.setResult(RESULT_CANCELED);
		finish();
	}

	public void showPhotoDialog(){
		// Each time the dialog opens it names a new timestamped file, e.g. 1700000000000.jpg in
		// APP_DIR. Request code 3 crops this file directly, so whatever produced that result
		// must have written to it.
		photoFile = new File(AppPaths.APP_DIR, System.currentTimeMillis() + ".jpg");

		final Dialog dialog = new Dialog(this,R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		View root = View.inflate(this, R.layout.pop_headlogo, null);
		RelativeLayout cancelLayout =(RelativeLayout)root.findViewById(R.id.cancel);

		// Each of the three rows gets this activity and the dialog, so its listener can close the
		// dialog.
		cancelLayout.setOnClickListener(new DismissDialogClickListener(this, dialog));

		RelativeLayout photograph =(RelativeLayout)root.findViewById(R.id.photograph);
		photograph.setOnClickListener(new PhotographClickListener(this, dialog));

		RelativeLayout gallery=(RelativeLayout)root.findViewById(R.id.gallery);
		gallery.setOnClickListener(new GalleryClickListener(this, dialog));

		dialog.setContentView(root);
		dialog.show();
	}

	/**
	 * Reads uploadedImage.getId(), so uploadedImage must be set and carry an id before this runs;
	 * role is the user type as text, e.g. type 2 sends "2".
	 */
	protected void uploadHeadImage(){
		progressDialog = DialogUtils.showProgressDialog(progressDialog, this, "正在提交...");
		progressDialog.setCanceledOnTouchOutside(false);

		String url = ApiUrlBuilder.buildUrl("/user/modify_profile_image",
				new String[]{"uid", "token", "imageId", "role"},
				new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
				uploadedImage.getId(), String.valueOf(MainActivity.currentUser.getType())});
		// Every parameter travels in the URL with a null body.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, (String) null,
				new SaveHeadCallback(this, this, progressDialog), new ErrorListener(this, progressDialog));
		// The reply goes to SaveHeadCallback and a failure to ErrorListener; both get
		// progressDialog.
		requestQueue.add(request);
	}

	ImageData uploadedImage;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Name and nickname are refreshed on every result, whichever request came back, so a
		// change made in ChangeNickNameActivity (request 4, which has no branch below) still
		// shows.
		nameView.setText(MainActivity.currentUser.getRealName());
		nickNameView.setText(MainActivity.currentUser.getNickName());
		if (requestCode == 1) { // 取得图片后
			try {
				// A cancelled pick can return null data; the NullPointerException that follows is
				// caught and printed, and nothing is cropped.
				Uri uri = data.getData();
				if (uri != null) {
					cropImage(uri); // 裁剪图片
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (requestCode == 2) {// 取得裁剪后的图片
			// The previous crop is recycled before the new decode, so only one avatar bitmap is
			// held at a time.
			if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
				avatarBitmap.recycle();
				avatarBitmap = null;
			}
			// resultCode is not checked here; if photoFile is missing or unreadable, decodeFile
			// returns null and the branch does nothing.
			avatarBitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
			if (avatarBitmap != null) {
				// Only a bitmap exactly 150 pixels high, the outputY asked of the crop, is shown
				// and uploaded; for example a 1080-high uncropped photo is ignored.
				if (avatarBitmap.getHeight() == 150) {
					headIcon.setImageBitmap(avatarBitmap);
					// Wraps the local crop path with the flag true; its uri is the path
					// uploadImage receives.
					uploadedImage = new ImageData(photoFile.getAbsolutePath(), true);
					uploadImage(uploadedImage.getUri());
				}
			}
		}
		else if(requestCode == 3){
			// A capture is cropped only on RESULT_OK, and it is read from photoFile as named in
			// showPhotoDialog.
			if(resultCode == RESULT_OK){
				cropImage(Uri.fromFile(photoFile));
			}
		}
		else if (requestCode == 5 && resultCode == 2) { // 修改密码后交给MainActivity重新登录
			// Passes ChangePasswdActivity's intent through unchanged; any other result code from
			// request 5 leaves this screen open.
			setResult(2, data);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		this.setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
		// One Intent is built for every click; only the nickname and password cases use it.
		Intent intent =new Intent();
		switch (v.getId()) {
		case R.id.config_user_info_container:
			showPhotoDialog();
			break;
		case R.id.config_logoutt:
			// The result is set before logout and finish, so the caller receives
			// RESULT_FIRST_USER.
			this.setResult(RESULT_FIRST_USER);
			logout();
			finish();
			break;
		case R.id.config_user_nick_name_layout:
			intent.setClass(this, ChangeNickNameActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.config_change_password: // 修改密码
			intent.setClass(this, ChangePasswdActivity.class);
			startActivityForResult(intent, 5);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config);
		if(savedInstanceState!=null){
			// After the process is recreated, the static user may be gone; it is restored here
			// before initViews reads it.
			MainActivity.currentUser = (TeacherUser) savedInstanceState.getSerializable("user");
			String filePath = savedInstanceState.getString("filePath");
			// 仅在保存过拍照文件路径时恢复
			if(filePath!=null){
				// The path is restored so that a capture or crop result arriving after recreation
				// still finds photoFile.
				photoFile = new File(filePath);
			}
		}
		// The queue and displayOptions are created before initViews, which uses displayOptions for
		// the avatar.
		requestQueue = Volley.newRequestQueue(this);
		displayOptions = createDisplayOptions();
		setTextById(R.id.title, " 我的");
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
			avatarBitmap = null;
		}
		// Stops the queue created in onCreate, so its dispatchers stop handling requests.
		requestQueue.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();	//统计时长
		MobclickAgent.onPageEnd( pageName );
		MobclickAgent.onPause(this); //统计时长
	}

	@Override
	protected void onResume() {
		super.onResume();	//统计时长
		MobclickAgent.onPageStart( pageName);
		MobclickAgent.onResume(this); //统计时长
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("user",MainActivity.currentUser);
		// The path is saved only when set, matching the null check in onCreate.
		if(photoFile!=null){
			outState.putString("filePath",photoFile.getAbsolutePath());
		}
	}
}
