/*
 * Cancel choice of the new-notification screen's photo dialog. Unlike the camera choice it starts
 * no activity, so no result comes back to the screen.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.view.View;

class NewNotificationPhotoCancelListener implements View.OnClickListener {
	
	final NewNotificationActivity activity;
	final Dialog dialog;
	
	NewNotificationPhotoCancelListener(
			NewNotificationActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
	    // Closes only the dialog; the activity stays open.
	    dialog.dismiss();
	}
    
}
