/*
 * Finishes the NotifyDeliveryActivity it was built with on any click, whichever view was tapped.
 */
package com.lanreren.weitongnian;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	
	final NotifyDeliveryActivity activity;
	
	FinishOnClickListener(NotifyDeliveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
