/*
 * Lets the user pick check-in or check-out. It then opens the barcode CaptureActivity with "type"
 * 1 or 2 and closes itself; both buttons share one click handler.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.sitech.oncon.barcode.core.CaptureActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.activity.BaseActivity;

public class QrSelectActivity extends BaseActivity implements View.OnClickListener {

	Button checkinButton;
	Button checkoutButton;

	private String pageName = QrSelectActivity.class.getSimpleName();

	@Override
	public void onClick(View v) {
		// Only the two buttons register this listener, so in practice the intent always gets one
		// of the two type values.
		Intent intent = new Intent(this, CaptureActivity.class);
		switch (v.getId()) {
		case R.id.qr_scanner_chooser_checkin:
			intent.putExtra("type", 1);
			break;
		case R.id.qr_scanner_chooser_checkout:
			intent.putExtra("type", 2);
			break;
		}
		startActivity(intent);
		// Finishing removes this chooser from the back stack, so backing out of the scanner does
		// not return here.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scanner_chooser);
		setTitle(R.id.title, "入园离园");

		checkinButton = (Button) findViewById(R.id.qr_scanner_chooser_checkin);
		checkoutButton = (Button) findViewById(R.id.qr_scanner_chooser_checkout);

		checkinButton.setOnClickListener(this);
		checkoutButton.setOnClickListener(this);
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
