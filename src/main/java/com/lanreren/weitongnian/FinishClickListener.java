package com.lanreren.weitongnian;

import android.view.View;

/**
 * Closes the batch album screen without setting a result.
 */
class FinishClickListener implements android.view.View.OnClickListener {
	final BatchManageAlbumActivity BatchManageAlbumActivity;

	FinishClickListener(BatchManageAlbumActivity batchManageAlbumActivity) {
		BatchManageAlbumActivity = batchManageAlbumActivity;
	}

	@Override
	public void onClick(View v) {
		BatchManageAlbumActivity.finish();
	}
}
