/*
 * Parses the server's tag list into one of two NewBookActivity lists chosen by tabType: 1 fills
 * popupTags and any other value fills gridTags. The loading dialog is passed to the base handler.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.javabean.TagData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhaojin.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TagListLoadCallback extends JsonResponseHandler {
	
	final NewBookActivity activity;
	final int tabType;
	
	TagListLoadCallback(
			NewBookActivity activity,
			Context context,
			LoadingDialog loadingDialog,
			int tabType) {
		super(context, loadingDialog);
		this.activity = activity;
		this.tabType = tabType;
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			JSONArray jsonArray = response.getJSONArray("list");
			// Entries are appended to what the list already holds; nothing here clears it first.
			for (int i = 0; i < jsonArray.length(); i++) {
				TagData tag = JsonParser.parseObject(jsonArray.getString(i), TagData.class);
				if (tabType == 1) {
					activity.popupTags.add(tag);
				} else {
					activity.gridTags.add(tag);
				}
			}
			if (tabType == 1) {
				// If popupTags is not empty after the load, its first tag becomes the selected
				// tag, shown by name and icon. If it is empty, the earlier selection stays and the
				// list adapter is not notified.
				if (!StringUtils.isNullOrBlanK(activity.popupTags)) {
					activity.selectedTag = activity.popupTags.get(0);
					activity.tagText.setText(activity.popupTags.get(0).getMarkName());
					ImageLoader.getInstance().displayImage(activity.popupTags.get(0).getPicUri(), activity.icon);
					activity.tagListAdapter.notifyDataSetChanged();
				}
			} else {
				activity.tagGridAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
