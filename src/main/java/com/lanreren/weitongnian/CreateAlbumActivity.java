/*
 * Collects an album name and asks the server to create the album for the current class. onCreate
 * relabels the title bar's "more" view as the confirm button, gives it a CreateAlbumSubmitListener
 * and watches the name field with AlbumNameTextWatcher. createAlbum checks the name, shows a
 * progress dialog and posts the request, whose reply goes to CreateAlbumCallback.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CreateAlbumActivity extends AppBaseActivity {
	EditText nameEdit;
	private RequestQueue requestQueue;
	LoadingDialog progressDialog;
	
	final void createAlbum() throws UnsupportedEncodingException{
		// An empty or blank name only shows a toast; no request is sent.
		if(StringUtils.isNullOrBlanK(nameEdit.getText().toString())){
			Toast.makeText(this, "请输入相册名字", Toast.LENGTH_SHORT).show();
		}else{
			progressDialog=DialogUtils.showProgressDialog(progressDialog, this, "创建中...");
			// Values are in the same order as the names passed to buildUrl.
			String[] params = {
					MainActivity.currentUser.getUid(),
					MainActivity.currentUser.getToken(),
					MainActivity.currentUser.getTermCode(), 
					MainActivity.currentUser.getUnitId(),
					MainActivity.currentUser.getClassId(),
					URLEncoder.encode(nameEdit.getText().toString(),"utf-8")
			};
			// Only the name is URL-encoded (UTF-8), e.g. a space becomes "+"; the other values go
			// into the URL as they are.
			String url = ApiUrlBuilder.buildUrl("/class/create_album",
					new String[] { "uid", "token", "termCode", "unitId", "classId", "name" }, params);
			// POST, with all fields in the URL and no body.
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
					(String) null, new CreateAlbumCallback(this, this), new ErrorListener(this));
			requestQueue.add(request);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.activity_album_create);
		setTextById(R.id.title, "创建相册");
		((TextView)findViewById(R.id.more)).setText("确定");
		findViewById(R.id.more).setOnClickListener(new CreateAlbumSubmitListener(this));
		nameEdit = (EditText) findViewById(R.id.album_name);
		nameEdit.addTextChangedListener(new AlbumNameTextWatcher(this));
	}
}
