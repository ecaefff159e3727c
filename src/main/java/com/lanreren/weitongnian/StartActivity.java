/*
 * Splash screen that sets up push services, then takes one of two paths: wait two seconds and run
 * StartNavigationTask, or start an update check. Which path runs depends on whether the version
 * stored in shared preferences matches the installed one. The Volley queue built here is handed to
 * AppUpdater and stopped in onDestroy.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.os.Handler;

import com.lanreren.weitongnian.update.AppUpdater;
import com.lanreren.weitongnian.util.SharedPrefManager;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.activity.BaseActivity;
import com.zhaojin.utils.StringUtils;

public class StartActivity extends BaseActivity {

	private com.android.volley.RequestQueue requestQueue;

	private String tag = StartActivity.class.getSimpleName();

	private void requestVersionCheck() {
		new AppUpdater(this, requestQueue, 1).checkVersion();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		com.umeng.message.l pushAgent = com.umeng.message.l.a(getApplicationContext());
		pushAgent.g();
		pushAgent.a(true);
		pushAgent.a();
		requestQueue = com.android.volley.toolbox.Volley
				.newRequestQueue(this);
		SharedPrefManager prefManager = SharedPrefManager
				.getInstance(getApplicationContext());
		String localVersionName = prefManager.getVersion();
		String currentVersionName = StringUtils.getCurrentVersion(this);
		// A mismatch, e.g. stored "1.0" against installed "1.1", takes the delayed navigation
		// path. A match runs the update check at once.
		if (!localVersionName.equals(currentVersionName)) {
			new Handler()
					.postDelayed(new StartNavigationTask(this), 2000);
		} else {
			requestVersionCheck();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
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
		// Called on every resume, not only after onCreate.
		PushManager.getInstance().initialize(this.getApplicationContext());
	}
}
