/*
 * Sends free-text feedback, together with the current user's ids, token, role and app version, to
 * "/app/feedback" as a Volley POST. The confirm button validates the input, shows a progress
 * dialog, disables itself and queues the request; the cancel button closes the screen. The
 * response and error handlers receive this activity, and progressDialog and confirmButton are
 * package-visible, so classes in this package can reach them.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

import java.net.URLEncoder;

public class FeedBackActivity extends AppBaseActivity implements View.OnClickListener {

	/**
	 * Passed back to DialogUtils on each show, so a single instance can be reused.
	 */
	LoadingDialog progressDialog;

	private EditText contentInput;
	private Button cancelButton;

	Button confirmButton;
	private RequestQueue requestQueue;

	private void initViews() {

		contentInput = (EditText) findViewById(R.id.change_nickname_input);
		cancelButton = (Button) findViewById(R.id.change_nickname_cancel);
		confirmButton = (Button) findViewById(R.id.change_nickname_confirm);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void submitFeedback() {

		// Only an exactly empty string is rejected; whitespace-only text is sent.
		if (contentInput.getText().toString().equals("")) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog = DialogUtils.showProgressDialog(progressDialog, this, "正在提交...");
			// Disabled while the request is out, so repeated taps do not queue duplicates; nothing
			// in this class enables it again.
			confirmButton.setEnabled(false);
			String url;
			try {

				// phoneType is always "1", role is the user's type, and version comes from the
				// installed app. The content is UTF-8 encoded because it goes in the query string.
				url = ApiUrlBuilder.buildUrl(
						"/app/feedback",
						new String[] { "uid", "unitId", "classId", "token",
								"content", "phoneType", "role", "version" },
						new String[] {
								MainActivity.currentUser.getUid(),
								MainActivity.currentUser.getUnitId(),
								MainActivity.currentUser.getClassId(),
								MainActivity.currentUser.getToken(),
								URLEncoder.encode(contentInput.getText()
										.toString(), "utf-8"), "1",
								MainActivity.currentUser.getType() + "",
								StringUtils.getCurrentVersion(this) });

				// A null body means every field travels in the URL of the POST.
				JsonObjectRequest jsonRequest = new JsonObjectRequest(
						Request.Method.POST, url, (String) null,
						new FeedBackResponseHandler(this, this),
						new FeedBackErrorHandler(this, this));
				requestQueue.add(
						jsonRequest);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_nickname_cancel:
			finish();
			break;
		case R.id.change_nickname_confirm:
			submitFeedback();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "意见反馈");

		initViews();
	}

	private String pageName = FeedBackActivity.class.getSimpleName();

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
