package com.lanreren.weitongnian;

import android.os.Handler;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

class ClassAlbumRefreshListener implements OnRefreshListener2<GridView> {
	final ClassAlbumActivity activity;

	ClassAlbumRefreshListener(ClassAlbumActivity classAlbumActivity) {
		activity = classAlbumActivity;
	}

	/**
	 * Pulling down always reloads the first page (mode 1).
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		try {
			activity.loadAlbums(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
		// ClassAlbumCallback sets noMoreAlbums after an empty
		// mode 2 page and clears it on a mode 1 reload. Until then, pulling up only shows the
		// message after 500 ms.
		if (activity.noMoreAlbums) {
			new Handler().postDelayed(new ClassAlbumNoMoreRunnable(ClassAlbumRefreshListener.this), 500);
		} else {
			try {
				activity.loadAlbums(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
