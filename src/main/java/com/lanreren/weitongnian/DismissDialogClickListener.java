package com.lanreren.weitongnian;

import android.app.Dialog;
import android.view.View;

/**
 * Only dismisses the given dialog. The activity reference is never read.
 */
class DismissDialogClickListener implements android.view.View.OnClickListener {
	final ConfigActivity activity;
	final Dialog dialog;

	DismissDialogClickListener(ConfigActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
