package com.lanreren.weitongnian;

import android.app.Dialog;
import android.view.View;

/**
 * Only dismisses the given dialog. The ConfigActivity reference is never read.
 */
class DismissDialogClickListener implements android.view.View.OnClickListener {
	final ConfigActivity ConfigActivity;
	final Dialog dialog;

	DismissDialogClickListener(ConfigActivity configActivity, Dialog d) {
		ConfigActivity = configActivity;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
