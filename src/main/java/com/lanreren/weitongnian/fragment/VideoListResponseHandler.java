/*
 * Applies a /video/living_vod reply to VideoListFragment. Page 1 restarts the list by clearing
 * videos and the adapter's date positions and resetting noMore, while any other page appends. Both
 * cases stamp the matching header or footer with the current time and end the pull. The new items
 * are added and the whole list is re-sorted newest first, while lastId moves to the last item of
 * the reply as the cursor for the next pull-up. onError keeps what is already shown, and onRet4
 * asks the host MainActivity for its exit dialog.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.VideoData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

class VideoListResponseHandler extends JsonResponseHandler {
    final VideoListFragment fragment;
    final int page;

    VideoListResponseHandler(VideoListFragment videoListFragment, Context context, int page) {
        super(context);
        this.fragment = videoListFragment;
        this.page = page;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            String label;
            if (this.page == 1) {
                this.fragment.noMore = false;
                this.fragment.videos.clear();
                this.fragment.adapter.clearDatePositions();
                label = DateUtils.formatDateTime(this.fragment.getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                this.fragment.listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                this.fragment.listView.onRefreshComplete();
            } else {
                label = DateUtils.formatDateTime(this.fragment.getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                this.fragment.listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
                this.fragment.listView.onRefreshComplete();
            }
            List<VideoData> videoDatas = JsonParser.parseJsonList(response.toString(), VideoData.class, "list");
            if (videoDatas != null && videoDatas.size() > 0) {
                // Taken from the reply's own order before sorting, so the cursor is the server's
                // last item, not the oldest one on screen.
                this.fragment.lastId = videoDatas.get(videoDatas.size() - 1).getId();
            }
            // An empty page 2 marks the end of paging, after which LivingRefreshListener only
            // shows its notice.
            if (this.page == 2 && (videoDatas == null || videoDatas.size() < 1)) {
                this.fragment.noMore = true;
            }
            // If parseJsonList returns null, addAll throws; the catch prints the exception and the
            // covers below are still updated.
            this.fragment.videos.addAll(videoDatas);
            Collections.sort(this.fragment.videos, new VideoDateTimeComparator(this));
            this.fragment.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits after the try, so the loading cover goes away whether or not parsing failed.
        this.fragment.loadingCover.setVisibility(View.GONE);
        if (this.fragment.videos.size() == 0) {
            // A list that is still empty after a page-2 reply also ends paging.
            if (this.page == 2) {
                this.fragment.noMore = true;
            }
            this.fragment.noDataText.setVisibility(View.VISIBLE);
        } else {
            this.fragment.noDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(JSONObject errorResponse) {
        this.fragment.loadingCover.setVisibility(View.GONE);
        this.fragment.listView.onRefreshComplete();
        if (this.fragment.videos.size() == 0) {
            this.fragment.noDataText.setVisibility(View.VISIBLE);
        } else {
            this.fragment.noDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRet4(JSONObject response) {
        ((MainActivity) this.fragment.getActivity()).showExitDialog();
    }
}
