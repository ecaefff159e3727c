/*
 * Lets the signed-in user change their password. It checks the three inputs in a fixed order and
 * stops at the first failure, showing a toast, toggling the soft keyboard and focusing the field
 * at fault. Once all checks pass, it shows a loading dialog, disables confirm and queues a form
 * POST with the user's uid, token, URL-encoded passwords and role. ChangePasswdCallback and
 * ChangePasswdErrorCallback, both given this activity, handle the reply.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.FormPostRequest;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChangePasswdActivity extends AppBaseActivity implements View.OnClickListener {
	
	private EditText oldPasswordEdit;
	EditText newPasswordEdit;
	private EditText repeatPasswordEdit;
	private Button cancelButton;
	Button confirmButton;
	private RequestQueue requestQueue;
	/**
	 * Key passed to the analytics page start/end calls in onResume and onPause, so time on this
	 * screen is tracked under the class's simple name.
	 */
	private String pageName=ChangePasswdActivity.class.getSimpleName();
	LoadingDialog loadingDialog;
	
	/**
	 * Must run after setContentView, because findViewById only finds these ids once the layout is
	 * inflated; onCreate keeps that order.
	 */
	private void initViews() {
		oldPasswordEdit = (EditText) findViewById(R.id.change_password_old_pass);
		newPasswordEdit = (EditText) findViewById(R.id.change_password_new_pass);
		repeatPasswordEdit = (EditText) findViewById(R.id.change_password_new_repeat);
		
		cancelButton = (Button) findViewById(R.id.change_password_cancel);
		confirmButton = (Button) findViewById(R.id.change_password_confirm);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	/**
	 * Checks run in this order: old password empty, new password rejected by
	 * StringUtils.isGoodPWD, new and repeat differ, new equals old. For example old "abc123" with
	 * new and repeat both "abc123" passes the first three checks and fails the last, so focus goes
	 * to the new-password field.
	 */
	private void submitPassword() {
	
		if (oldPasswordEdit.getText().toString().equals("")) {
			Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();  
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			oldPasswordEdit.requestFocus();
		} else if(!StringUtils.isGoodPWD(newPasswordEdit.getText().toString())){
			Toast.makeText(this, "新密码必须是6-16位数字或字母组成", Toast.LENGTH_SHORT).show();  
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			newPasswordEdit.requestFocus();
		}else if(!newPasswordEdit.getText().toString().equals(repeatPasswordEdit.getText().toString())){
			Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();  
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			repeatPasswordEdit.requestFocus();
		}else if(newPasswordEdit.getText().toString().equals(oldPasswordEdit.getText().toString())){
			Toast.makeText(this, "新密码不能和旧密码一样", Toast.LENGTH_SHORT).show();  
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			newPasswordEdit.requestFocus();
		} else {
			// The dialog that DialogUtils returns is stored back into loadingDialog, and confirm
			// is disabled so a second tap can't queue a duplicate request while this one is
			// pending.
			loadingDialog=DialogUtils.showProgressDialog(loadingDialog,this,"正在提交...");
			confirmButton.setEnabled(false);
			try {
				// Keys and values are parallel arrays matched by index; both passwords are
				// URL-encoded as UTF-8 before sending, and role is the user's type as a decimal
				// string.
				JsonObjectRequest request=new FormPostRequest("/user/modify_password", 
						new String[]{"uid","token","oldPasswd","newPasswd","role"}, 
						new String[]{MainActivity.currentUser.getUid(),MainActivity.currentUser.getToken(),URLEncoder.encode(oldPasswordEdit.getText().toString(),"utf-8"),URLEncoder.encode(newPasswordEdit.getText().toString(),"utf-8"),String.valueOf(MainActivity.currentUser.getType())}
				,new ChangePasswdCallback(this,this),new ChangePasswdErrorCallback(this,this));

				requestQueue.add(request);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener and are told apart by view id.
		switch (v.getId()) {
		case R.id.change_password_cancel:
			finish();
			break;

		case R.id.change_password_confirm:
			submitPassword();
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// Creates this activity's own Volley queue before any submit can use it.
		requestQueue= Volley.newRequestQueue(this);
		setTextById(R.id.title, " 修改密码");
		initViews();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
}
