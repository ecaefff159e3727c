/*
 * Lets a teacher write a notification with a title, a body and at most one picture, then posts it
 * to /notification/send. The picture comes from the gallery or the camera through a small dialog
 * and arrives in onActivityResult, which replaces the single entry of selectedImages and shows it
 * in addImageView. newNotify picks the path: with no picture it calls sendNotification directly,
 * otherwise uploadImage hands the first picture to NotificationImageUploadCallback. The static
 * MainActivity.currentUser and photoFile are saved and restored across re-creation, and the
 * request queue belongs to this screen and is stopped in onDestroy.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.javabean.TeacherUser;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.AppPaths;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.view.ImagePicker;
import com.lanreren.weitongnian.view.ImageSelectListener;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.LogUtils;
import com.zhaojin.utils.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建通知
 */
public class NewNotificationActivity extends AppBaseActivity implements View.OnClickListener, ImageSelectListener {

    /**
     * Given selectedImages in onCreate and asked to preview its first entry when the add button is
     * tapped while a picture is held; it calls back onDismissed through ImageSelectListener.
     */
    private ImagePicker imageSelector;
    private String pageName = NewNotificationActivity.class.getSimpleName();
    private EditText titleEdit;
    private EditText contentEdit;
    private RequestQueue requestQueue;
    /**
     * Set only in onDestroy; sendNotification reads it to choose between showing the progress
     * dialog and restarting the stopped queue.
     */
    private boolean destroyed;

    private ImageView addImageView;

    private TextView submitButton;


    LoadingDialog loadingDialog;
    /**
     * Sent as the "label" parameter; nothing shown here changes it from 1.
     */
    private int label = 1;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        overridePendingTransition( R.anim.activity_in_from_top, R.anim.activity_out_to_top );
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_newnotification );
        if (savedInstanceState != null) {
            // Put back what onSaveInstanceState kept when the system re-creates this screen, for
            // example while the camera is in front.
            MainActivity.currentUser = (TeacherUser) savedInstanceState.getSerializable( "user" );
            photoFile = (File) savedInstanceState.getSerializable( "photoFile" );
        }
        // One queue per screen, so onDestroy can stop this screen's requests without touching
        // other screens.
        requestQueue = Volley.newRequestQueue( this );
        setTextById( R.id.title, "新建通知" );

        // selectedImages is a field initializer and so is filled before onCreate runs, even though
        // it is declared further down; the picker therefore never receives null.
        imageSelector = new ImagePicker( this, true, false, selectedImages );
        imageSelector.setImageSelectListener(this);
        initViews();
    }

    List<ImageData> selectedImages = new ArrayList<ImageData>();

    private void initViews() {
        submitButton = (TextView) findViewById( R.id.new_notify );
        submitButton.setVisibility( View.VISIBLE );
        submitButton.setText( "确定" );
        titleEdit = (EditText) findViewById( R.id.editText_title );
        contentEdit = (EditText) findViewById( R.id.editText_content );
        addImageView = (ImageView) findViewById( R.id.add_image );
        addImageView.setOnClickListener( this );
    }


    /**
     * Empty title is checked before empty content, so only one toast shows. Only the first
     * picture's id is sent, and the server reply goes to NotificationPublishCallback or
     * NotificationErrorCallback.
     */
    final void sendNotification() {
        if (titleEdit.getText().toString().equals( "" )) {
            Toast.makeText( this, "必须输入标题", Toast.LENGTH_SHORT ).show();
        } else if (contentEdit.getText().toString().equals( "" )) {
            Toast.makeText( this, "请输入内容", Toast.LENGTH_SHORT ).show();
        } else {

            if (!destroyed) {
                loadingDialog = DialogUtils.showProgressDialog( loadingDialog, this, "正在提交..." );
            } else {
                // onDestroy stopped the queue; an upload that ends after the screen closed still sends.
                requestQueue.start();
            }
            // Stays "0" when no picture is held or the first one has a null or blank id; for
            // example, a gallery pick that was never uploaded still sends imgId=0.
            String imgId = "0";
            if (!selectedImages.isEmpty()) {
                if (!StringUtils.isNullOrBlanK( selectedImages.get( 0 ).getId() )) {
                    imgId = selectedImages.get( 0 ).getId();
                }
            }

            // Building the URL can throw, including the checked exception from URLEncoder.encode;
            // in that case nothing is queued, the dialog is dismissed and a failure toast shows.
            try {
                // Only title and content are URL-encoded as UTF-8 because they are free user text;
                // the other values go into the query unchanged. The (String) cast on the null body
                // picks one of the overloaded constructors, since a bare null would be ambiguous.
                JsonObjectRequest request = new JsonObjectRequest(
                        Method.POST,
                        ApiUrlBuilder.buildUrl(
                                "/notification/send",
                                new String[]{"uid", "token", "unitId", "classId", "termCode", "title", "content", "label", "imgId", "type", "sendTo"},
                                new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), MainActivity.currentUser.getUnitId(),
                                        MainActivity.currentUser.getClassId(), MainActivity.currentUser.getTermCode(), URLEncoder.encode( titleEdit.getText().toString(), "UTF-8" ),
                                        URLEncoder.encode( contentEdit.getText().toString(), "UTF-8" ), String.valueOf( label ), imgId, "1", "1"}
                        ),
                        (String) null,
                        new NotificationPublishCallback( this, this ),
                        new NotificationErrorCallback( this, this )
                );
                requestQueue.add( request );
            } catch (Exception ex) {
                DialogUtils.dismissProgressDialog( loadingDialog );
                Toast.makeText( this, "发布失败", Toast.LENGTH_SHORT ).show();
            }
        }
    }

    /**
     * Reads entry 0, so the list must hold a picture when this fires. When the picker reports it
     * unselected, the list and preview are cleared, and the next tap on the add button opens the
     * source dialog again.
     */
    @Override
    public void onDismissed() {
        if (!selectedImages.get( 0 ).isSelect()) {
            selectedImages.clear();
            addImageView.setImageBitmap( null );
        }
    }

    /**
     * Repeats the title and content checks before any upload starts. The upload object gets the
     * upload URL, the first picture's uri and this activity, and is not kept here.
     */
    public void uploadImage() {
        if (titleEdit.getText().toString().equals( "" )) {
            Toast.makeText( this, "必须输入标题", Toast.LENGTH_SHORT ).show();
        } else if (contentEdit.getText().toString().equals( "" )) {
            Toast.makeText( this, "请输入内容", Toast.LENGTH_SHORT ).show();
        } else {
            loadingDialog = DialogUtils.showProgressDialog( loadingDialog, this, "正在上传..." );
            new NotificationImageUploadCallback( this, ApiUrlBuilder.imageUploadUrl, selectedImages.get( 0 ).getUri(), this );
        }
    }


    /**
     * Lives across process death through onSaveInstanceState, because the camera result (request
     * code 3) reads this file after the screen may have been rebuilt.
     */
    File photoFile;

    public void showImagePicker() {
        // A fresh timestamp name on each opening, so a new shot never overwrites an earlier one.
        photoFile = new File( AppPaths.APP_DIR, System.currentTimeMillis() + ".jpg" );

        final Dialog dialog = new Dialog( this, R.style.MyDialogStyle );
        dialog.setCanceledOnTouchOutside( true );

        View layout = View.inflate( this, R.layout.pop_headlogo, null );
        RelativeLayout cancel = (RelativeLayout) layout.findViewById( R.id.cancel );
        cancel.setOnClickListener( new NewNotificationPhotoCancelListener( this, dialog ) );

        RelativeLayout photograph = (RelativeLayout) layout.findViewById( R.id.photograph );
        photograph.setOnClickListener( new PhotographClickListener( this, dialog ) );

        RelativeLayout gallery = (RelativeLayout) layout.findViewById( R.id.gallery );
        gallery.setOnClickListener( new GalleryClickListener( this, dialog ) );

        dialog.setContentView( layout );
        dialog.show();
    }

    /**
     * Takes a View so that a layout can bind it as a click handler. With no picture it sends at
     * once; with a picture it goes through uploadImage first.
     */
    public void newNotify(View view ) {
        if (selectedImages.isEmpty()) {
            sendNotification();
        } else {
            uploadImage();
        }
    }


    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        if (requestCode == 1) { //Gallery
            try {
                // If the pick ends without an intent, data is null and the catch below logs it;
                // the earlier selection and preview stay as they were.
                Uri uri = data.getData();
                if (uri != null) {
                    ImageLoader.getInstance().displayImage( uri.toString(), addImageView );
                    selectedImages.clear();
                    String imagepath = "";
                    if (Build.VERSION.SDK_INT >= 19) {
                        imagepath = StringUtils.getImageAbsolutePath( this, uri );
                    } else {
                        imagepath = StringUtils.getPath( this, uri );
                    }
                    // The list is cleared first, so each new pick replaces the previous one rather
                    // than adding to it.
                    selectedImages.add( new ImageData( imagepath, true ) );
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == 3) { //Camera
            Uri uri = Uri.fromFile( photoFile );
            LogUtils.e( "sadfasdf", uri.getPath() );
            // File.length() is 0 when the camera wrote nothing or the file does not exist, so a
            // cancelled shot leaves the current selection untouched.
            if (photoFile.length() != 0) {
                ImageLoader.getInstance().displayImage( uri.toString(), addImageView );
                selectedImages.clear();
                selectedImages.add( new ImageData( uri.getPath(), true ) );
            }
        }
    }


    @Override
    public void onClick(View view ) {
        switch (view.getId()) {
            case R.id.add_image:
                // With no picture, the tap opens the gallery/camera dialog; with one, it previews
                // entry 0.
                if (selectedImages.isEmpty()) {
                    showImagePicker();
                } else {
                    imageSelector.showImage( 0 );
                }
                break;
        }
    }


    @Override
    protected void onPause() {
        // Uses the same top-sliding animation as onCreate, so the screen leaves the way it came
        // in.
        overridePendingTransition( R.anim.activity_in_from_top, R.anim.activity_out_to_top );
        super.onPause();
        MobclickAgent.onPageEnd( pageName );
        MobclickAgent.onPause( this );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marked before the queue stops, so a sendNotification reached afterwards takes the branch
        // that restarts the queue.
        destroyed = true;
        requestQueue.stop();
    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        // The user is static state on MainActivity; saving it here is what lets onCreate put it
        // back after the process is rebuilt.
        outState.putSerializable( "user", MainActivity.currentUser );
        outState.putSerializable( "photoFile", photoFile );
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( pageName );
        MobclickAgent.onResume( this );
    }

}
