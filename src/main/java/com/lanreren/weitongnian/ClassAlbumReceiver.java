/*
 * Receives the broadcast that ends an album upload. It clears the upload lock and reloads the
 * first page of albums.
 */
package com.lanreren.weitongnian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ClassAlbumReceiver extends BroadcastReceiver {
	final ClassAlbumActivity activity;

	ClassAlbumReceiver(ClassAlbumActivity classAlbumActivity) {
		activity = classAlbumActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Clearing needRefresh first re-enables ClassAlbumAddClickListener before the reload.
		activity.needRefresh = false;
		try {
			// Mode 1 clears the list and noMoreAlbums in ClassAlbumCallback, so the uploaded album
			// appears on a fresh first page.
			activity.loadAlbums(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
