/*
 * Changes the current user's nickname. submitNickName rejects empty input and any character that
 * StringUtils.isGoodName refuses. It then shows a progress dialog, disables the confirm button and
 * sends the encoded name with the user's uid, token and role. The server reply goes to
 * ChangeNickNameCallback, and failures go to ChangeNickNameErrorCallback; both are given this
 * activity. Cancel just closes the screen, and page views are reported to Umeng analytics.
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
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChangeNickNameActivity extends AppBaseActivity implements View.OnClickListener {

	/**
	 * Kept at package level along with confirmButton, so the callbacks constructed with this
	 * activity can reach them.
	 */
	LoadingDialog progressDialog;
	private RequestQueue requestQueue;
	EditText nickNameInput;
	Button confirmButton;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nickname);
		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, " 昵称");
		initViews();
	}

	private void initViews() {
		nickNameInput = (EditText) this.findViewById(R.id.change_nickname_input);
		cancelButton = (Button) this.findViewById(R.id.change_nickname_cancel);
		confirmButton = (Button) this.findViewById(R.id.change_nickname_confirm);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_nickname_cancel:
			finish();
			break;
		case R.id.change_nickname_confirm:
			submitNickName();
			break;
		default:
			break;
		}
	}

	private void submitNickName() {
		String nickName = nickNameInput.getText().toString();
		if (nickName.equals("")) {
			Toast.makeText(this, "请输入新昵称", Toast.LENGTH_SHORT).show();
			return;
		}
		// Checks each character in turn and stops at the first one that fails. For example, "ab#c"
		// is rejected if '#' fails isGoodName.
		for (int i = 0; i < nickName.length(); i++) {
			if (!StringUtils.isGoodName(nickName.charAt(i))) {
				Toast.makeText(this, "昵称不能包含特殊字符", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The dialog and the disabled button are set before the request is queued, so a second tap
		// cannot submit twice.
		progressDialog = DialogUtils.showProgressDialog(progressDialog, this, "正在提交...");
		confirmButton.setEnabled(false);
		try {
			JsonObjectRequest modifyNickNameRequest = new JsonObjectRequest(
					ApiUrlBuilder.buildUrl("/user/modify_nickname", new String[] {
									"uid", "token", "nickName", "role" },
							new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
									URLEncoder.encode(nickNameInput.getText().toString(), "utf-8"),
									String.valueOf(MainActivity.currentUser.getType()) }), null,
					new ChangeNickNameCallback(this,this), new ChangeNickNameErrorCallback(this,this));

			requestQueue.add(modifyNickNameRequest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Initialized at construction even though it is declared here, so onResume and onPause always
	 * see it set.
	 */
	private String pageName = ChangeNickNameActivity.class.getSimpleName();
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
