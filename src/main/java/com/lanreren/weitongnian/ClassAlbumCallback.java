/*
 * Handles replies to ClassAlbumActivity's album requests. It stamps the refresh label for the
 * gesture's end and parses each list entry with Gson. It marks the album currently uploading,
 * records the paging cursor lastTime and appends the entries. Mode 1 replaces the list and mode 2
 * appends a page.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.lanreren.weitongnian.javabean.ClassAlbumData;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

class ClassAlbumCallback extends JsonResponseHandler {
	final ClassAlbumActivity activity;
	/**
	 * Holds the mode passed to loadAlbums: 1 from pull-down or the broadcast receiver, and 2 from
	 * pull-up.
	 */
	final int refreshMode;

	ClassAlbumCallback(ClassAlbumActivity classAlbumActivity,
			Context applicationContext, int mode) {
		super(applicationContext);
		activity = classAlbumActivity;
		refreshMode = mode;
	}

	@Override
	public void onSuccess(JSONObject json) {
		String label;
		JSONArray array;
		try {
			if (refreshMode == 1) {
				activity.albums.clear();
				// Clearing noMoreAlbums here lets pull-up fetch pages again after a reload.
				activity.noMoreAlbums = false;
				label = DateUtils.formatDateTime(activity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Arguments (true, false) select the start-side label, which matches the pull-down
				// gesture that sends mode 1.
				activity.gridView.getLoadingLayoutProxy(true, false)
						.setLastUpdatedLabel(label);
				activity.gridView.onRefreshComplete();
			} else {
				label = DateUtils.formatDateTime(activity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				activity.gridView.getLoadingLayoutProxy(false, true)
						.setLastUpdatedLabel(label);
				activity.gridView.onRefreshComplete();
			}
			array = json.getJSONArray("list");
			ClassAlbumData albumData;
			Gson gson = new Gson();
			// Reads the id of the album being uploaded. The default of -1 matches no album when
			// nothing is stored.
			int albumId = activity
					.getSharedPreferences("album", Context.MODE_PRIVATE)
					.getInt("albumId", -1);
			for (int i = 0; i < array.length(); i++) {
				albumData = gson.fromJson(array.get(i).toString(),
						ClassAlbumData.class);
				if (albumId == albumData.getId()) {
					// This replaces the item count text for that one album, so users see it is
					// still uploading.
					albumData.setTotalNumContent("上传中..");
				}
				// Only the last entry sets the cursor. Each space in its updateTime becomes %20 so
				// the value can go straight into a URL, and an empty page leaves the old cursor.
				if (i == array.length() - 1) {
					// 给lastTime赋值
					activity.lastTime = albumData.getUpdateTime()
							.replace(" ", "%20");
				}
				activity.albums.add(albumData);
			}
			// An empty mode 2 page sets noMoreAlbums, which stops further pull-up requests until a mode
			// 1 reload.
			if (refreshMode == 2 && array.length() < 1) {
				activity.noMoreAlbums = true;
				Toast.makeText(activity, "没有更多记录", Toast.LENGTH_SHORT)
						.show();
			}
			// The empty-result cover follows the whole list, not just this page.
			activity.resultCover
					.setVisibility(activity.albums.isEmpty() ? View.VISIBLE
							: View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These run outside the try, so the grid is told of the albums cleared or added and the
		// loading cover is hidden even when parsing throws.
		activity.adapter.notifyDataSetChanged();
		activity.loadingCover.setVisibility(View.GONE);
	}

	@Override
	public void onRet4(JSONObject json) {
		activity.showExitDialog();
	}
}
