/*
 * Refreshes the class album list from the reply's "list" array. Gson turns each entry into a
 * ClassAlbumData, the adapter is notified, and an empty-result cover is shown or hidden. The
 * loading view is hidden whether or not parsing worked. The onRet4 path opens the logout dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.lanreren.weitongnian.javabean.ClassAlbumData;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班级相册列表回调
 */
class AlbumListCallback extends JsonResponseHandler{

    final AlbumListActivity activity;
    AlbumListCallback(AlbumListActivity activity,Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // Cleared first so a reload replaces the old list. If parsing throws partway, the
            // albums added so far stay and the adapter is not notified.
            activity.albums.clear();
            JSONArray albumInfo =response.getJSONArray("list");
            Gson gson = new Gson();
            for(int i=0;i<albumInfo.length();i++){
                ClassAlbumData album = gson.fromJson(albumInfo.get(i).toString(), ClassAlbumData.class);
                activity.albums.add(album);
            }
            if(activity.albums.isEmpty()){
                activity.resultCover.setVisibility(View.VISIBLE);
            }else{
                activity.resultCover.setVisibility(View.GONE);
            }
            activity.albumAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onRet4(JSONObject response) {
        activity.showExitDialog();
    }

}
