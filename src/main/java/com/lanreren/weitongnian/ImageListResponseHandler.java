/*
 * Fills the image gallery from the server reply. It clears the activity's image list and converts
 * each element of "list" with Gson. It then updates the count label, the empty-state view and the
 * adapter. onRet4 is overridden to do nothing.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.lanreren.weitongnian.javabean.ImageGalleryData;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
*
* 图片webservice处理响应
*
*/
class ImageListResponseHandler extends JsonResponseHandler {
    final ImageGalleryActivity activity;

    ImageListResponseHandler(final ImageGalleryActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jo) {
        try {
            // Cleared first so a reload replaces the list instead of adding to it; if parsing
            // fails partway, the list keeps only the items added so far and the views below are
            // not updated.
            activity.images.clear();
            final JSONArray ja = jo.getJSONArray("list");
            ImageGalleryData data;
            Gson gson = new Gson();
            for (int i = 0; i < ja.length(); i++) {
                data = gson.fromJson(ja.get(i).toString(), ImageGalleryData.class); // 通过Gson将json数据转化为对应的实体
                activity.images.add(data);
            }
            ((TextView) activity.findViewById(R.id.album_count)).setText("共" + activity.images.size() + "张");
            // Example: zero images show "共0张" with the no-data view visible; any image hides it.
            activity.noDataView.setVisibility(activity.images.isEmpty() ? View.VISIBLE : View.GONE);
            activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRet4(JSONObject response) {
    }
}
