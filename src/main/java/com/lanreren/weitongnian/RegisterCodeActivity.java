/*
 * The second registration step. The user enters the SMS code sent to the phone from the intent
 * extra, plus a password and its confirmation, and submits them as a form POST to /user/register.
 * The resend label stays disabled during a 60-second countdown run by a Timer scheduling
 * CountdownTask each second. Its value is the static countdownSeconds, which is reset on each
 * start. onCreate starts the first countdown at once, and onDestroy cancels the timer. On success,
 * onRegisterSuccess opens the login screen and closes this one.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.FormPostRequest;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

import java.util.Timer;

public class RegisterCodeActivity extends AppBaseActivity implements
		View.OnClickListener {

	/**
	 * 当前页面的元素
	 */
	private EditText codeInput;
	private TextView resendView;
	private TextView descView;
	private Button nextButton;
	private EditText passwordInput;
	private EditText confirmInput;

	ImageView clearPasswordIcon;
	ImageView clearConfirmIcon;
	private com.android.volley.RequestQueue requestQueue;
	LoadingDialog loadingDialog;

	/**
	 * 获取到的手机号
	 */
	private String phone;

	private float scaledDensity;

	/**
	 * 重新发送的计时器
	 */
	private Timer countdownTimer;
	/**
	 * Static, so the value is shared by every instance. startCountdown resets it to 60.
	 */
	static int countdownSeconds = 60;

	/**
	 * The handler is given this activity on construction.
	 */
	Handler handler = new RegisterCodeHandler(this);
	private String pageName = RegisterCodeActivity.class.getSimpleName();

	/**
	 * 设置重新发送的按钮状态
	 * 
	 * @param resent
	 *            么有发送过就是可点击的
	 */
	final void setResendState(boolean resent) {
		// true stops the timer and makes the label a clickable red "重新发送". false greys it out,
		// disables it and starts a fresh countdown.
		if (resent) {
			stopCountdown();
			resendView.setText("重新发送");
			resendView.setTextColor(0xffeb6a4b);
			resendView.setClickable(true);
			resendView.setOnClickListener(this);
		} else {
			resendView.setTextColor(0xff909090);
			resendView.setClickable(false);
			startCountdown();
		}
	}

	final void updateCountdown(int time) {
		// For example, with 42 seconds left the label reads "(42) 重新发送".
		resendView.setText("(" + countdownSeconds + ") 重新发送");
	}

	/**
	 * 初始化所有相关view 并且绑定监听事件
	 */
	private void initViews() {
		descView = (TextView) findViewById(R.id.register_code_desc);
		descView.setText("我们已向你的手机" + phone + "发送了短信验证码");
		resendView = (TextView) findViewById(R.id.register_code_resent);
		codeInput = (EditText) findViewById(R.id.register_code_input);
		passwordInput = (EditText) findViewById(R.id.register_password);
		clearPasswordIcon = (ImageView) findViewById(R.id.register_password_clear);
		confirmInput = (EditText) findViewById(R.id.register_password2);
		clearConfirmIcon = (ImageView) findViewById(R.id.register_password_clear2);
		nextButton = (Button) findViewById(R.id.register_next);
		clearPasswordIcon.setOnClickListener(this);
		clearConfirmIcon.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		passwordInput.addTextChangedListener(new PasswordWatcher(this));
		confirmInput.addTextChangedListener(new ConfirmPasswordWatcher(this));

	}

	/**
	 * Checks run in order: code, password, confirmation, then equality. The first failure shows a
	 * toast and returns before any dialog or request.
	 */
	private void submitRegister() {
		String smsCode = codeInput.getText().toString();

		if (!StringUtils.isSmsCode(smsCode)) {
			Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
			return;
		}
		final String password = passwordInput.getText().toString();
		final String passwordConfirm = confirmInput.getText().toString();
		if (!StringUtils.isGoodPWD(password)) {
			Toast.makeText(this, "请输入正确的密码", Toast.LENGTH_LONG).show();
			return;
		}
		if (!StringUtils.isGoodPWD(passwordConfirm)) {
			Toast.makeText(this, "请输入正确确认的密码", Toast.LENGTH_LONG).show();
			return;
		}
		if (!password.equals(passwordConfirm)) {
			Toast.makeText(this, "确认密码不一致", Toast.LENGTH_LONG).show();
			return;
		}
		loadingDialog = DialogUtils.showProgressDialog(loadingDialog, this, "提交中...");
		JsonObjectRequest request = new FormPostRequest(
				"/user/register", new String[] { "phone",
						"code", "passwd" }, new String[] { phone, smsCode,
						password }, new RegisterCodeCallback(
						RegisterCodeActivity.this, this),
				new RegisterCodeErrorCallback(this, this));
		requestQueue.add(request);

	}

	/**
	 * 发送验证码
	 */
	private void requestSmsCode() {
		loadingDialog = DialogUtils.showProgressDialog(loadingDialog, this, "提交中...");
		// Volley's four-argument JsonObjectRequest uses GET when the body is null, so the phone
		// goes only in the URL.
		JsonObjectRequest request = new JsonObjectRequest(ApiUrlBuilder.buildUrl(
				"/user/get_register_smscode", new String[] { "phone" },
				new String[] { phone }), null,
				new RegisterCodeSmsCallback(this, this),
				new RegisterCodeSendErrorCallback(this, this));
		requestQueue.add(request);
	}

	public void onRegisterSuccess() {
		Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * A new Timer is made on each call, because a cancelled Timer cannot be scheduled again. A
	 * delay of 0 makes the first tick run immediately, then every 1000ms.
	 */
	public void startCountdown() {
		countdownSeconds = 60;
		countdownTimer = new Timer();

		CountdownTask task = new CountdownTask(this);
		countdownTimer.schedule(task, 0, 1000);
	}

	public void stopCountdown() {
		countdownTimer.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_code_resent:
			// The label is disabled and the countdown restarted before the SMS request goes out.
			setResendState(false);
			requestSmsCode();
			break;
		case R.id.register_next:
			submitRegister();
			break;
		case R.id.register_password_clear:
			passwordInput.setText("");
			break;
		case R.id.register_password_clear2:
			confirmInput.setText("");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_smscode);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		scaledDensity = metrics.scaledDensity;

		requestQueue = Volley.newRequestQueue(this);

		phone = getIntent().getStringExtra("phone");

		setTextById(R.id.title, "填写密码");
		initViews();
		// Resend starts disabled, with the countdown running from the moment the screen opens.
		setResendState(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further countdown ticks once the screen is gone.
		stopCountdown();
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
