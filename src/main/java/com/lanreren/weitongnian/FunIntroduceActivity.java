/*
 * Shows the static feature-introduction layout under its title and reports page start and end to
 * analytics in onResume and onPause.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;

public class FunIntroduceActivity extends AppBaseActivity {

	/**
	 * Name passed to the analytics page start and end calls.
	 */
	private String pageName = FunIntroduceActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_functionintro);
		
		setTextById(R.id.title, " 功能介绍");
		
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
