/*
 * Lets a user reset a forgotten password in two steps: requestSmsCode asks the server to send a
 * code to the entered phone, and submit sends the phone, code and new password. Each step checks
 * its input locally with StringUtils first and stops with a toast on the first failure. It then
 * disables its button, shows the shared loading dialog and queues a Volley request on this
 * activity's own RequestQueue. The reply is handled by the matching response and error handler
 * classes, which receive the activity. onCreate must create the queue before either button can
 * send anything, and onPause/onResume report the page to MobclickAgent.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.FormPostRequest;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

public class GetPasswdActivity extends AppBaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_getpasswd);
		requestQueue = Volley.newRequestQueue(this);
		this.setTextById(R.id.title, "找回密码");
		bindViews();
	}
	
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText newPasswdEdit;
	private EditText newPasswdConfirmEdit;
	Button getCodeButton;
	Button submitButton;
	/**
	 * Created in onCreate and used for both requests from this screen.
	 */
	private RequestQueue requestQueue;
	private void bindViews() {
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		codeEdit = (EditText) findViewById(R.id.edit_code);
		newPasswdEdit = (EditText) findViewById(R.id.edit_newPasswd);
		newPasswdConfirmEdit = (EditText) findViewById(R.id.edit_newPasswd2);
		getCodeButton = (Button) findViewById(R.id.button_getCode);
		submitButton = (Button) findViewById(R.id.button_submit);
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		}
	/**
	 * 请求获取验证码
	 */
	private void requestSmsCode() {
		// The phone is validated before anything is sent, so an invalid number never disables the
		// button or opens the dialog.
		if (StringUtils.isPhone(phoneEdit.getText().toString()) == false) {
			Toast.makeText(GetPasswdActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabling the button stops a second tap from queueing another code request while this
		// one is pending.
		getCodeButton.setEnabled(false);
		// showProgressDialog takes the current loadingDialog and returns the one to keep, so both
		// requests reuse this single field.
		loadingDialog = DialogUtils.showProgressDialog(loadingDialog,
				GetPasswdActivity.this, "正在提交...");
		// A GET request with phone and role "2" as query parameters and no body; submit sends the
		// same role value.
		JsonObjectRequest request = new JsonObjectRequest(ApiUrlBuilder
				.buildUrl("/user/get_auth_smscode", new String[] { "phone",
						"role" }, new String[] { phoneEdit.getText().toString(),"2" }),
				null, new VerifyCodeResponseHandler(GetPasswdActivity.this,
						GetPasswdActivity.this), new VerifyCodeErrorHandler(
						GetPasswdActivity.this, GetPasswdActivity.this));
		requestQueue.add(request);
	}

	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private String tag = GetPasswdActivity.class.getSimpleName();
	/**
	 * 提交修改密码
	 */
	private void submit() {
		if (StringUtils.isPhone(phoneEdit.getText().toString()) == false) {
			Toast.makeText(GetPasswdActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		// The code is only checked for being non-empty; whether it is correct is left to the
		// server.
		if (codeEdit.getText().toString().length() == 0) {
			Toast.makeText(GetPasswdActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		// isGoodPWD decides validity; the toast states the rule as 6–16 digits or letters.
		if (StringUtils.isGoodPWD(newPasswdEdit.getText().toString()) == false) {
			Toast.makeText(GetPasswdActivity.this, "新密码为6-16位数字或字母", Toast.LENGTH_SHORT).show();
			return;
		}
		// The confirmation must match exactly, since String.equals is case-sensitive.
		if (newPasswdEdit.getText().toString()
				.equals(newPasswdConfirmEdit.getText().toString()) == false) {
			Toast.makeText(GetPasswdActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		submitButton.setEnabled(false);
		loadingDialog = DialogUtils.showProgressDialog(loadingDialog,
				GetPasswdActivity.this, "正在提交...");
		// Unlike the code request, FormPostRequest takes the path alone plus parallel key and
		// value arrays matched by index: phone, role, code, passwd.
		JsonObjectRequest request = new FormPostRequest(
				"/user/modify_password_bysms",
				new String[] { "phone", "role", "code", "passwd" },
				new String[] { phoneEdit.getText().toString(),"2",
						codeEdit.getText().toString(),
						newPasswdEdit.getText().toString() },
				new PasswordResetResponseHandler(GetPasswdActivity.this,
						GetPasswdActivity.this),
				new PasswordResetErrorHandler(GetPasswdActivity.this,
						GetPasswdActivity.this));
		requestQueue.add(request);
	}
	LoadingDialog loadingDialog;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_getCode:
			requestSmsCode();
			break;
		case R.id.button_submit:
			submit();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd comes before onPause, the reverse of the order used in onResume.
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}
}
