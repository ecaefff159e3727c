/*
 * Lets the user publish a class-circle post with text and up to nine images held in the static
 * selectedImages list. That list is shared by this screen, the grid adapter and the ImagePicker,
 * and onCreate replaces it with an empty list. Confirming with no images posts the text straight
 * away through submitText. With images, confirming clears each image's upload flag and starts one
 * ClassGroupImageUploadCallback per image; allUploaded reports whether every image has been
 * flagged done. buildSubmitUrl chooses between send_simple_mess and send_image_mess, the latter
 * with the joined image ids. If the progress dialog is cancelled while uploading is set, the
 * caller gets a temporary ClassGroupData with result code 2.
 */
package com.lanreren.weitongnian;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.SelectedPhotoGridAdapter;
import com.lanreren.weitongnian.javabean.ClassGroupData;
import com.lanreren.weitongnian.javabean.ClassGroupData.Images;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.view.BiaoQingView;
import com.lanreren.weitongnian.view.ImagePicker;
import com.lanreren.weitongnian.view.ImageSelectListener;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.example.testpic.TestPicActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewClassGroupActivity extends AppBaseActivity implements DialogInterface.OnCancelListener, View.OnClickListener,
    AdapterView.OnItemClickListener, ImageSelectListener {
  
  private EditText contentInput;
  
  private Button cancelButton;
  
  private RequestQueue requestQueue;
  
  LoadingDialog progressDialog;
  
  Button confirmButton;
  
  private GridView imageGrid;
  
  private BiaoQingView emojiView;
  
  private TextView limitDesc;
  
  private ImageView emojiButton;
  
  /**
   * Set by submitText and uploadImage and cleared only when submitText fails; onCancel reads it to
   * decide whether to return a temporary post.
   */
  boolean uploading = false;
  
  /**
   * Static and public, so code outside this class can change it directly; onCreate gives each new
   * instance a fresh empty list.
   */
  public static ArrayList<ImageData> selectedImages;
  
  private ImagePicker imagePicker;
  
  private String pageName = NewClassGroupActivity.class.getSimpleName();
  
  /**
   * Set in onDestroy. submitText then skips showing the dialog and touching the button, but still
   * sends the request.
   */
  boolean destroyed = false;
  
  private SelectedPhotoGridAdapter imageAdapter;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_class);
    requestQueue = Volley.newRequestQueue(this);
    selectedImages = new ArrayList<ImageData>();
    setTextById(R.id.title, "发布到班级圈");
    initViews();
  }
  
  private void initViews() {
    emojiButton = (ImageView) findViewById(R.id.imageView1);
    limitDesc = (TextView) findViewById(R.id.add_class_img_limit_desc);
    contentInput = (EditText) findViewById(R.id.add_class_txt_input);
    cancelButton = (Button) findViewById(R.id.add_class_txt_cancel);
    confirmButton = (Button) findViewById(R.id.add_class_txt_confirm);
    emojiView = (BiaoQingView) findViewById(R.id.layout_biaoqing);
    emojiView.attach(contentInput, emojiButton);
    cancelButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    imageGrid = (GridView) findViewById(R.id.add_class_group_gridview);
    imageGrid.setOnItemClickListener(this);
    // The adapter, and the picker below, get the same list object, so removals made in onDismissed
    // show in both.
    imageAdapter=new SelectedPhotoGridAdapter(this, selectedImages);
    imageGrid.setAdapter(imageAdapter);
    imagePicker = new ImagePicker(this, true, false, selectedImages);
    imagePicker.setImageSelectListener(this);
  }
  
  final void submitText() {
    // A post is refused only when the text is empty and there are no images; text alone or images
    // alone are enough.
    if (contentInput.getText().toString().equals("")&&StringUtils.isNullOrBlanK(selectedImages)) {
      Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
    } else {
      uploading = true;
      try {
        if (!destroyed) {
          progressDialog = DialogUtils.showProgressDialog(progressDialog, this, "正在提交...");
          progressDialog.setOnCancelListener(this);
          confirmButton
              .setEnabled(false);
        }
        // The URL is built before anything is queued, so an encoding failure lands in the catch
        // below without sending anything.
        String url = buildSubmitUrl();
        JsonObjectRequest request = new JsonObjectRequest(
            Method.POST, url, (String) null, new ClassGroupPublishCallback(
                this, this), new ClassGroupPublishErrorCallback(this,
                    this));
        requestQueue.add(request);
      } catch (Exception e) {
        e.printStackTrace();
        uploading = false;
        Intent intent = new Intent();
        intent.setAction("com.upload.sucsess");
        sendBroadcast(intent);
      }
    }
  }
  
  /**
   * Returns true for an empty list, and false as soon as any image still lacks its upload flag.
   */
  final boolean allUploaded() {
    for (int i = 0; i < selectedImages.size(); i++) {
      if (!selectedImages.get(i).isUploadOver()) {
        return false;
      }
    }
    return true;
  }
  
  private String buildSubmitUrl() throws UnsupportedEncodingException {
    String url = "";
    // Without images the text-only endpoint is used, and it has no images parameter.
    if (StringUtils.isNullOrBlanK(selectedImages)) {
      url = ApiUrlBuilder.buildUrl("/community/send_simple_mess", new String[] {
          "uid", "unitId", "classId", "token", "termCode", "content" },
          new String[] { MainActivity.currentUser.getUid(),
              MainActivity.currentUser.getUnitId(),
              MainActivity.currentUser.getClassId(),
              MainActivity.currentUser.getToken(),
              MainActivity.currentUser.getTermCode(),
              URLEncoder.encode(contentInput.getText().toString(),
                  "utf-8"), });
    } else {
      // Joins the non-blank server ids with commas and trims the last comma. Ids "12", "" and "15"
      // give "12,15". If every id is blank the result stays "" and nothing is trimmed.
      StringBuffer imgIds = new StringBuffer();
      for (int i = 0; i < selectedImages.size(); i++) {
        if (!StringUtils.isNullOrBlanK(selectedImages.get(i).getId())) {
          imgIds.append(selectedImages.get(i).getId() + ",");
        }
      }
      if (!StringUtils.isNullOrBlanK(imgIds.toString())) {
        imgIds.delete(imgIds.length() - 1, imgIds.length());
      }
      url = ApiUrlBuilder.buildUrl("/community/send_image_mess", new String[] {
          "uid", "unitId", "classId", "token", "termCode", "content",
          "images" }, new String[] {
          MainActivity.currentUser.getUid(),
          MainActivity.currentUser.getUnitId(),
          MainActivity.currentUser.getClassId(),
          MainActivity.currentUser.getToken(),
          MainActivity.currentUser.getTermCode(),
          URLEncoder.encode(contentInput.getText().toString(),
              "utf-8"),
          imgIds.toString() });
    }
    return url;
  }
  
  private List<Images> buildImageList() {
    List<Images> result = new ArrayList<Images>();
    for (int i = 0; i < selectedImages.size(); i++) {
      Images img = new Images();
      img.setPic_url("file://" + selectedImages.get(i).getUri());
      result.add(img);
    }
    return result;
  }
  
  /**
   * Removes every image whose select flag is off, then refreshes the grid and the count of images
   * still allowed.
   */
  @Override
  public void onDismissed() {
    // Iterates over a copy because removing from selectedImages while indexing it would skip the
    // element after each removal.
    ArrayList<ImageData> tempData = new ArrayList<ImageData>();
    tempData.addAll(selectedImages);
    for (int i = 0; i < tempData.size(); i++) {
      if (!tempData.get(i).isSelect()) {
        selectedImages.remove(tempData.get(i));
      }
    }
    imageAdapter.notifyDataSetChanged();
    // The remaining allowance is 9 minus the current count; with 4 images left it reads
    // "还可以添加5张照片".
    limitDesc.setText("还可以添加" + (9 - selectedImages.size()) + "张照片");
  }
  
  /**
   * Called once per image from onClick, so every call reuses the same progressDialog field. The
   * upload starts by constructing the callback with the upload URL, the image's big URI and its
   * position; this method keeps no reference to it.
   */
  public void uploadImage(int position) {
    uploading = true;
    progressDialog = DialogUtils.showProgressDialog(progressDialog, this, "正在上传...");
    // The back key can cancel the dialog but an outside touch cannot; a cancel is routed to
    // onCancel.
    progressDialog.setCancelable(true);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setOnCancelListener(this);
    new ClassGroupImageUploadCallback(this,
        ApiUrlBuilder.imageUploadUrl, selectedImages.get(position).getBigUri(), NewClassGroupActivity.this,
        position);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 9 matches the picker started in onItemClick. The result code is ignored, so
    // only the grid and the allowance text are refreshed.
    if (requestCode == 9) {
      imageAdapter.notifyDataSetChanged();
      limitDesc.setText("还可以添加" + (9 - selectedImages.size()) + "张照片");
    }
  }
  
  @Override
  public void onBackPressed() {
    // Cancelling the dialog first runs onCancel, which may set a result and finish, before the
    // normal back handling.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.cancel();
    }
    super.onBackPressed();
  }
  
  @Override
  public void onCancel(DialogInterface dialog) {
    if (uploading) {
      // hand a temporary entry for the pending post back to the caller
      ClassGroupData data = new ClassGroupData();
      data.setLikerList(new ArrayList<>());
      data.setComment(new ArrayList<>());
      data.setCommentNum(0);
      data.setContent(contentInput.getText().toString());
      data.setHeadUri(MainActivity.currentUser.getHeadUri());
      data.setImageList(buildImageList());
      data.setIsLiker(0);
      data.setLikerNum(0);
      data.setSenderName(MainActivity.currentUser.getNickName());
      data.setSendTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
          .format(new Date()));
      data.setTemp(true);
      // Type 3 is used when there are no images and type 2 otherwise.
      data.setType(StringUtils.isNullOrBlanK(selectedImages) ? 3 : 2);
      Intent result = new Intent();
      result.putExtra("data", data);
      // Result code 2 together with the "data" extra carries the temporary post back to the
      // caller.
      setResult(2, result);
      finish();
    } else {
      finish();
    }
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.add_class_txt_cancel:
      finish();
      break;
    
    case R.id.add_class_txt_confirm:
      try {
        // Each image starts its own upload; nothing in this loop calls submitText.
        if (!StringUtils.isNullOrBlanK(selectedImages)) {
          for (int i = 0; i < selectedImages.size(); i++) {
            // A new try starts with no image marked uploaded.
            selectedImages.get(i).setUploadOver(false);
            uploadImage(i);
          }
        } else {
          submitText();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      break;
    }
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    destroyed = true;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position,
      long id) {
    // The cell one past the last image opens TestPicActivity with request code 9. With three
    // images, position 3 opens the picker and positions 0 to 2 preview the tapped image.
    if (position == selectedImages.size()) {
      Intent intent = new Intent(this, TestPicActivity.class);
      startActivityForResult(intent, 9);
    } else {
      imagePicker.showImage(position);
    }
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
