/*
 * Counts finished photo uploads for the album choose screen. When the count reaches the number of
 * chosen images, it shows a toast, resets albumId to -1, clears the uploading flag and broadcasts
 * UPLOAD_SUCCESS_ACTION.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

/**
 * 上传相片回调，最后一张完成时提示上传成功
 */
class AlbumChooseUploadCallback extends JsonResponseHandler{

    final AlbumChooseActivity activity;
    final int position;

    AlbumChooseUploadCallback(AlbumChooseActivity activity,Context context,int position){
        super(context);
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Pre-increment counts this upload before comparing; with 3 images, the third success
        // makes addedCount 3 and enters the block.
        if(++activity.addedCount==activity.imageList.size()){
            Toast.makeText(activity.getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
            activity.getSharedPreferences("album", Context.MODE_PRIVATE).edit().putInt("albumId", -1).commit();
            activity.uploading=false;
            Intent intent = new Intent();
            intent.setAction(AlbumChooseActivity.UPLOAD_SUCCESS_ACTION);
            activity.sendBroadcast(intent);
        }
    }

}
