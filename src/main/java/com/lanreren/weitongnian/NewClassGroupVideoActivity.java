/*
 * Lets the user publish a class-circle post with text and at most one video picked in
 * SelectVideoActivity. Tapping the video frame starts that picker with request code 9. A result
 * code of 1 stores the returned VideoSelect and shows its thumbnail and the play icon. Confirming
 * without a video posts the text through submitText; with one, uploadVideo hands the video's path
 * to VideoUploadCallback. Cancelling the progress dialog always returns a temporary ClassGroupData
 * with result code 2 and closes the screen.
 */
package com.lanreren.weitongnian;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.javabean.ClassGroupData;
import com.lanreren.weitongnian.javabean.VideoSelect;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.view.BiaoQingView;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewClassGroupVideoActivity extends AppBaseActivity implements DialogInterface.OnCancelListener,
    View.OnClickListener {
  
  private EditText contentInput;
  
  private Button cancelButton;
  
  private RequestQueue requestQueue;
  
  LoadingDialog progressDialog;
  
  Button confirmButton;
  
  private BiaoQingView emojiView;
  
  private ImageView emojiButton;
  
  /**
   * Null until SelectVideoActivity returns with result code 1; its presence decides between
   * submitText and uploadVideo.
   */
  VideoSelect selectedVideo;
  
  private ImageView videoView,playIcon;
  
  private String pageName = NewClassGroupVideoActivity.class.getSimpleName();
  
  /**
   * Set in onDestroy; submitText then skips the dialog and the button but still queues the
   * request.
   */
  boolean destroyed = false;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_class_video);
    // The main screen's queue: this screen still publishes after it closes, so a queue of its own
    // could not be stopped with it and would leak its threads.
    requestQueue = MainActivity.requestQueue;
    setTextById(R.id.title, "发布到班级圈");
    initViews();
  }
  
  private void initViews() {
    emojiButton = (ImageView) findViewById(R.id.imageView1);
    contentInput = (EditText) findViewById(R.id.add_class_txt_input);
    cancelButton = (Button) findViewById(R.id.add_class_txt_cancel);
    confirmButton = (Button) findViewById(R.id.add_class_txt_confirm);
    emojiView = (BiaoQingView) findViewById(R.id.layout_biaoqing);
    emojiView.attach(contentInput, emojiButton);
    cancelButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    videoView = (ImageView) findViewById(R.id.select_video);
    playIcon=(ImageView)findViewById(R.id.icon_play);
    // The play icon stays hidden until a video has been chosen.
    playIcon.setVisibility(View.GONE);
    videoView.setOnClickListener(this);
  }
  
  final void submitText() {
    // A post is refused only when the text is empty and no video is set.
    if (contentInput.getText().toString().equals("")
        && StringUtils.isNullOrBlanK(selectedVideo)) {
      Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
    } else {
      if (!destroyed) {
        progressDialog = DialogUtils.showProgressDialog(progressDialog, this, "正在提交...");
        progressDialog.setOnCancelListener(this);
        confirmButton
            .setEnabled(false);
      }
      try {
        String url = buildSubmitUrl();
        JsonObjectRequest request = new JsonObjectRequest(
            Method.POST, url, (String) null, new ClassGroupVideoPublishCallback(
                this, this), new ClassGroupVideoErrorCallback(this,
                    this));
        requestQueue.add(request);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  private String buildSubmitUrl() throws UnsupportedEncodingException {
    String url = "";
    // With no video, or one whose upload gave no vid, the text-only endpoint is used; otherwise the
    // chosen video's vid is sent as a string.
    if (StringUtils.isNullOrBlanK(selectedVideo) || StringUtils.isNullOrBlanK(selectedVideo.getVid())) {
      url = ApiUrlBuilder.buildUrl("/community/send_simple_mess", new String[] {
          "uid", "unitId", "classId", "token", "termCode", "content" },
          new String[] { MainActivity.currentUser.getUid(),
              MainActivity.currentUser.getUnitId(),
              MainActivity.currentUser.getClassId(),
              MainActivity.currentUser.getToken(),
              MainActivity.currentUser.getTermCode(),
              URLEncoder.encode(contentInput.getText().toString(),
                  "utf-8") });
    } else {
      url = ApiUrlBuilder.buildUrl("/community/send_video_mess", new String[] {
          "uid", "unitId", "classId", "token", "termCode", "content",
          "video" }, new String[] { MainActivity.currentUser.getUid(),
          MainActivity.currentUser.getUnitId(),
          MainActivity.currentUser.getClassId(),
          MainActivity.currentUser.getToken(),
          MainActivity.currentUser.getTermCode(),
          URLEncoder.encode(contentInput.getText().toString(),
              "utf-8"),
          String.valueOf(selectedVideo.getVid()) });
    }
    return url;
  }
  
  public void uploadVideo() {
    // The dialog can be cancelled by the back key but not by an outside touch, and a cancel runs
    // onCancel.
    progressDialog = DialogUtils.showProgressDialog(progressDialog, this, "正在上传...");
    progressDialog.setCancelable(true);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setOnCancelListener(this);
    new VideoUploadCallback(this,
        ApiUrlBuilder.videoUploadUrl, selectedVideo.getPath(), NewClassGroupVideoActivity.this);
  }
  
  /**
   * Builds new thumbnail options on each call: exact scaling, RGB_565 pixels at two bytes each,
   * and no disk or memory cache.
   */
  public DisplayImageOptions buildDisplayOptions() {
      return new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
              .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(false).cacheInMemory(false).build();
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 9) {
      // Only result code 1 from request 9 replaces the video; any other result keeps the earlier
      // choice.
      if (resultCode == 1) {
        selectedVideo=(VideoSelect) data.getSerializableExtra("data");
        ImageLoader.getInstance().displayImage(selectedVideo.getImageUrl(), videoView,buildDisplayOptions());
        playIcon.setVisibility(View.VISIBLE);
      }
    }
  }
  
  @Override
  public void onBackPressed() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.cancel();
    }
    super.onBackPressed();
  }
  
  @Override
  public void onCancel(DialogInterface dialog) {
    // hand a temporary entry for the pending post back to the caller
    ClassGroupData data = new ClassGroupData();
    data.setLikerList(new ArrayList<>());
    data.setComment(new ArrayList<>());
    data.setCommentNum(0);
    data.setContent(contentInput.getText().toString());
    data.setHeadUri(MainActivity.currentUser.getHeadUri());
    data.setImageList(new ArrayList<>());
    data.setIsLiker(0);
    data.setLikerNum(0);
    data.setSenderName(MainActivity.currentUser.getNickName());
    data.setSendTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
        .format(new Date()));
    data.setTemp(true);
    // Type 3 is used when no video was chosen and type 1 otherwise.
    data.setType(selectedVideo == null ? 3 : 1);
    Intent result = new Intent();
    result.putExtra("data", data);
    // Unlike the image screen, the result is set on every cancel, whether or not an upload is
    // running.
    setResult(2, result);
    finish();

  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.add_class_txt_cancel:
      finish();
      break;
    
    case R.id.add_class_txt_confirm:
      // Without a video the text is posted at once; with one, the upload is started first.
      if (StringUtils.isNullOrBlanK(selectedVideo)) {
        submitText();
      } else {
        uploadVideo();
      }
      break;
    case R.id.select_video:
      Intent intent=new Intent(this, SelectVideoActivity.class);
      startActivityForResult(intent, 9);
      break;
    }
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    destroyed = true;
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
  
}
