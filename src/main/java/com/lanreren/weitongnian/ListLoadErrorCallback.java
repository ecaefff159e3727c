package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanreren.weitongnian.util.ErrorListener;

/**
 * A list load that got no reply ends as a reply would: the pull header or footer closes and the
 * loading cover goes, so the list can be pulled again.
 */
class ListLoadErrorCallback extends ErrorListener {

	final PullToRefreshListView listView;
	final View loadingCover;

	ListLoadErrorCallback(Context context, PullToRefreshListView listView, View loadingCover) {
		super(context);
		this.listView = listView;
		this.loadingCover = loadingCover;
	}

	@Override
	public void onVolleyError(VolleyError error) {
		listView.onRefreshComplete();
		loadingCover.setVisibility(View.GONE);
	}
}
