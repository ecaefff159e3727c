/*
 * Lets the user rename the class album passed in the intent extra "data". The name field starts
 * with the current name and the cursor at its end. saveAlbum rejects a blank name, and if the name
 * is unchanged it closes the screen without sending a request. Otherwise it posts the new name and
 * the album id to /class/modify_album and hands the reply to EditAlbumCallback.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ClassAlbumData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 编辑相册
 *
 */
public class EditAlbumActivity extends AppBaseActivity {

	private ClassAlbumData album;
	EditText albumNameInput;
	private RequestQueue volleyQueue;
	LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		volleyQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_album_create);
		setTextById(R.id.title, "编辑相册");
		
		// Precondition: the starting intent carries a ClassAlbumData under "data", because getName
		// is read right away.
		album = (ClassAlbumData) getIntent().getSerializableExtra("data");
		albumNameInput = (EditText) findViewById(R.id.album_name);
		albumNameInput.setText(album.getName());
		albumNameInput.setSelection(albumNameInput.getText().length());
		
		findViewById(R.id.more).setOnClickListener(new EditAlbumSubmitListener(this));
		
	}

	/**
	 * 修改相册名字
	 * @throws UnsupportedEncodingException 
	 */
	final void saveAlbum() throws UnsupportedEncodingException {
		if (StringUtils.isNullOrBlanK(albumNameInput.getText().toString())) {
			Toast.makeText(this, "请输入相册名字", Toast.LENGTH_SHORT).show();
		} else {
			
			loadingDialog = DialogUtils.showProgressDialog(loadingDialog, EditAlbumActivity.this, "修改中...");
			
			// 内容没有改变
			if (albumNameInput.getText().toString().equals(album.getName())) {
				DialogUtils.dismissProgressDialog(loadingDialog);
				finish();
			} else {
				// 内容发生改变
	
				JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
						ApiUrlBuilder.buildUrl("/class/modify_album", 
								new String[]{"uid", "token", "id", "name"},
								new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
										String.valueOf(album.getId()), URLEncoder.encode(albumNameInput.getText().toString(), "utf-8")} ),
						(String) null,
						new EditAlbumCallback(this, EditAlbumActivity.this), 
						new ErrorListener(this));
	
				volleyQueue.add(request);
			}
			
		}
	}

}
