/*
 * Shows two contact rows; tapping either opens the phone dialer prefilled with a fixed number.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;

public class ContactUsActivity extends AppBaseActivity implements View.OnClickListener {
	private TextView hotlineView,officeView;
	private String pageName = ContactUsActivity.class.getSimpleName();

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.textView1:
			// ACTION_DIAL only fills in the dialer and doesn't place the call, so no call
			// permission is needed.
			intent.setAction("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:"+"400-000-0000"));
			startActivity(intent);
			break;
		case R.id.textView2:
			intent.setAction("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:"+"027-00000000"));
			startActivity(intent);
	
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		setTextById(R.id.title, "联系我们");
		
		hotlineView = (TextView) findViewById(R.id.textView1);
		officeView = (TextView) findViewById(R.id.textView2);
		
		hotlineView.setOnClickListener(this);
		officeView.setOnClickListener(this);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();	//统计时长
		MobclickAgent.onPageEnd( pageName );
		MobclickAgent.onPause(this); //统计时长
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();	//统计时长
		MobclickAgent.onPageStart( pageName);
		MobclickAgent.onResume(this); //统计时长
	}
}
