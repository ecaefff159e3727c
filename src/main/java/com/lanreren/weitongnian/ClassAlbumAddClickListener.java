/*
 * Opens the album-upload screen unless an upload is still running.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ClassAlbumAddClickListener implements View.OnClickListener {
	final ClassAlbumActivity activity;

	ClassAlbumAddClickListener(ClassAlbumActivity classAlbumActivity) {
		activity = classAlbumActivity;
	}

	@Override
	public void onClick(View v) {
		// needRefresh stays true until ClassAlbumReceiver clears it, so a second upload is blocked
		// meanwhile.
		if (activity.needRefresh) {
			Toast.makeText(activity, "有一个上传任务正在执行,请稍候操作", Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent released = new Intent(activity,
					ReleaseAlbumActivity.class);
			// Request code 111 identifies this launch in the activity's result handling.
			activity.startActivityForResult(released, 111);
		}
	}
}
