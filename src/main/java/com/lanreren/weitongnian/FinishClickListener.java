/*
 * Closes BatchManageAlbumActivity when the bound view is clicked, without setting a result.
 */
package com.lanreren.weitongnian;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {
	final BatchManageAlbumActivity activity;

	FinishClickListener(BatchManageAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
