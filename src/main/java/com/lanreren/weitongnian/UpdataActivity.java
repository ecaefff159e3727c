/*
 * Shows the update details passed in the intent extra data and lets the user start the APK
 * download. It also reports page start and end to MobclickAgent analytics.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.UpdataInfoData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;

public class UpdataActivity extends AppBaseActivity {

	Button confirmButton;

	private TextView versionView, dateView, featureView;

	/**
	 * The simple class name is used as the analytics page name in onResume and onPause.
	 */
	private String pageName = UpdataActivity.class.getSimpleName();

	UpdataInfoData updataInfo;

	/**
	 * This reads updataInfo, so onCreate must fill it from the intent first; a missing extra
	 * leaves it null and the first getter throws.
	 */
	private void initViews() {
		confirmButton = (Button) findViewById(R.id.activity_update_confirm);
		confirmButton
				.setOnClickListener(new UpdateClickListener(UpdataActivity.this));
		versionView = (TextView) findViewById(R.id.activity_update_version);
		dateView = (TextView) findViewById(R.id.activity_update_date);
		featureView = (TextView) findViewById(R.id.activity_update_feature);

		versionView.setText("版本号：" + updataInfo.getVersion());
		dateView.setText("发布时间：" + updataInfo.getVersionTime());
		featureView.setText(updataInfo.getVersionDesc());

	}

	final void downloadApk() {
		// The file name is weitongnian, then the version string, then .apk, so each version
		// downloads to its own file.
		ApkDownloadTask task = new ApkDownloadTask(UpdataActivity.this,
				UpdataActivity.this, updataInfo.getVersionUri(), "weitongnian"+updataInfo.getVersion()
						+ ".apk", "","微童年");
		task.downFile();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_update);
		// This must run before initViews, which reads the version, date and description from it.
		updataInfo = (UpdataInfoData) getIntent().getSerializableExtra(
				"data");
		setTextById(R.id.title, "版本更新");
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPageEnd pairs with onPageStart in onResume so each visit is counted once.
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
