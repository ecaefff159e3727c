/*
 * Applies a /video/living_plan reply to VideoListFragment. It replaces videos with the parsed
 * "list", stamps the header with the current time, and sorts the plan by start time, earliest
 * first. The pull, the adapter and both covers are then settled in one place after the try.
 * onError only restores the covers and ends the pull, and onRet4 asks MainActivity for its exit
 * dialog.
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

class VideoPlanResponseHandler extends JsonResponseHandler {
    final VideoListFragment fragment;

    VideoPlanResponseHandler(VideoListFragment videoListFragment, Context context) {
        super(context);
        this.fragment = videoListFragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // Cleared before parsing, so a reply that fails to parse leaves the list empty and the
            // no-data text shown.
            fragment.videos.clear();
            List<VideoData> videoDatas = JsonParser.parseJsonList(response.toString(), VideoData.class, "list");
            this.fragment.videos.addAll(videoDatas);
            String label = DateUtils.formatDateTime(this.fragment.getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            this.fragment.listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
            // Sorted before the adapter below redraws the list.
            Collections.sort(this.fragment.videos, new VideoStartTimeComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when something above throws (a plan without a start time fails the sort), so
        // neither the refresh nor the loading cover stays up after a reply, and the adapter is told
        // of the changed list.
        this.fragment.listView.onRefreshComplete();
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.loadingCover.setVisibility(View.GONE);
        if (this.fragment.videos.size() == 0) {
            this.fragment.noDataText.setVisibility(View.VISIBLE);
        } else {
            this.fragment.noDataText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(JSONObject errorResponse) {
        // A server error reply keeps the previous plan and shows the no-data text only if nothing
        // was loaded earlier.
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
