/*
 * Handles a network error on the live-plan request. It hides the loading cover, ends any pull, and
 * shows the no-data text only when videos is empty, so a failed refresh leaves the previous plan
 * listed.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.ErrorListener;

class VideoPlanErrorHandler extends ErrorListener {
    final VideoListFragment fragment;

    VideoPlanErrorHandler(VideoListFragment videoListFragment, Context context) {
        super(context);
        this.fragment = videoListFragment;
    }

    @Override
    public void onVolleyError(VolleyError error) {
        this.fragment.loadingCover.setVisibility(View.GONE);
        this.fragment.listView.onRefreshComplete();
        if (this.fragment.videos.size() == 0) {
            this.fragment.noDataText.setVisibility(View.VISIBLE);
        } else {
            this.fragment.noDataText.setVisibility(View.GONE);
        }
    }
}
