/*
 * Login screen. bindViews fills the user field from SharedPrefManager. It fills the password from
 * a non-empty "newPassword" extra, or otherwise from the saved password, and hides each clear
 * button whose field starts empty. login checks the phone-number user name and the password
 * locally, then posts /user/login on this activity's own queue with the role stored in
 * SharedPrefManager. LoginResponseHandler receives the entered credentials along with the reply.
 * InputMethodRelativeLayout reports size changes to onSizeChanged, which shifts the layout up
 * while upOrDown is true; that listener is registered in onResume.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.FormPostRequest;
import com.lanreren.weitongnian.util.SharedPrefManager;
import com.lanreren.weitongnian.view.InputMethodRelativeLayout;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.lanreren.weitongnian.view.OnSizeChangedListener;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

public class LoginActivity extends AppBaseActivity implements View.OnClickListener,
		OnSizeChangedListener {
	private EditText uidEdit, passwdEdit;
	private TextView forgotPwdText;
	private Button loginButton;
	ImageView clearUidButton;
	ImageView clearPasswdButton;

	private InputMethodRelativeLayout rootLayout;
	/**
	 * Holds scaledDensity so that the dp offset in onSizeChanged can be converted to pixels.
	 */
	private float density;

	private String tag = LoginActivity.class.getSimpleName();

	private void bindViews() {
		forgotPwdText = (TextView) findViewById(R.id.getPwd);
		loginButton = (Button) findViewById(R.id.login_btn);
		uidEdit = (EditText) findViewById(R.id.login_uid_input);
		passwdEdit = (EditText) findViewById(R.id.login_passwd_input);
		clearUidButton = (ImageView) findViewById(R.id.login_uid_clear);
		clearPasswdButton = (ImageView) findViewById(R.id.login_passwd_clear);

		forgotPwdText.setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		clearUidButton.setOnClickListener(this);
		clearPasswdButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		uidEdit.setText(SharedPrefManager.getInstance(LoginActivity.this)
				.getUid());
		String newPassword = getIntent().getStringExtra("newPassword");
		// A non-empty password passed in the "newPassword" extra takes priority over the saved
		// one.
		if (newPassword != null && !newPassword.equals("")) {
			passwdEdit.setText(newPassword);
		} else {
			passwdEdit.setText(SharedPrefManager.getInstance(
					LoginActivity.this).getPwd());
		}
		// Visibility is decided here only from the prefilled text; later changes go to the text
		// watchers attached below.
		if (uidEdit.getText().toString().length() == 0) {
			clearUidButton.setVisibility(View.GONE);
		}
		if (passwdEdit.getText().toString().length() == 0) {
			clearPasswdButton.setVisibility(View.GONE);
		}
		uidEdit.addTextChangedListener(new UidTextWatcher(this));
		passwdEdit.addTextChangedListener(new PasswdTextWatcher(this));
	}

	LoadingDialog loadingDialog;

	private void login(String uname, String passwd, String role) {
		// The user name must pass the phone check, so accounts are identified by phone number.
		if (StringUtils.isPhone(uname) == false) {
			Toast.makeText(LoginActivity.this, "请输入正确的用户名", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isGoodPWD(passwd) == false) {
			Toast.makeText(LoginActivity.this, "请输入正确的密码由6到16位数字或字母组成", Toast.LENGTH_LONG)
					.show();
			return;
		}
		// Reuses the existing dialog through showProgressDialog and keeps the one it returns.
		loadingDialog = DialogUtils.showProgressDialog(loadingDialog,
				LoginActivity.this, "登陆中...");
		// FormPostRequest takes the path plus key and value arrays matched by index: uname,
		// passwd, role.
		JsonObjectRequest request = new FormPostRequest("/user/login",
				new String[] { "uname", "passwd", "role" }, new String[] { uname, passwd, role }, new LoginResponseHandler(
				LoginActivity.this, LoginActivity.this, uname, passwd),
				new LoginErrorHandler(LoginActivity.this, LoginActivity.this));
		requestQueue.add(request);
	}

	@Override
	public void onSizeChanged(boolean upOrDown, int w, int h) {
		if (upOrDown) {
			// With scaledDensity 2.0 this gives a top padding of -310 px, moving the form up by
			// that much; when upOrDown is false the padding goes back to 0.
			rootLayout.setPadding(0, (int) (-155 * density), 0, 0);
		} else {
			rootLayout.setPadding(0, 0, 0, 0);
		}
	}

	private RequestQueue requestQueue;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.login_uid_clear:
			uidEdit.setText("");
			break;
		case R.id.login_passwd_clear:
			passwdEdit.setText("");
			break;
		case R.id.getPwd:
			startActivity(new Intent(this, GetPasswdActivity.class));
			break;
		case R.id.login_register:
			startActivity(new Intent(this, RegisterPhoneActivity.class));
			break;
		case R.id.login_btn:
			// The role is read from SharedPrefManager at click time rather than entered by the
			// user.
			login(uidEdit.getText().toString(), passwdEdit.getText().toString(),
					SharedPrefManager.getInstance(LoginActivity.this)
							.getRole());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// scaledDensity is density multiplied by the user's font scale, so the shift grows with a
		// larger system font.
		density = metrics.scaledDensity;
		requestQueue = Volley.newRequestQueue(this);
		bindViews();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
		// rootLayout stays null until the first onResume, and the listener is registered again on
		// every resume.
		rootLayout = (InputMethodRelativeLayout) findViewById(R.id.login_bg);
		rootLayout.setOnSizeChangedListenner(this);
	}
}
