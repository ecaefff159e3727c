/*
 * Handles the result of one photo file upload for the album choose screen. A reply with ret 0
 * stores the server id on the image at position, while any other ret shows the mapped error
 * message. Either way the image is marked done, addImageToAlbum is called with its id and the
 * uploading flag is cleared. If the reply cannot be parsed or any step throws, albumId is reset
 * and UPLOAD_SUCCESS_ACTION is broadcast, as onUploadFailed does.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanreren.weitongnian.util.ErrorCodeMapper;
import com.lanreren.weitongnian.util.UploadCallback;

import org.json.JSONObject;

/**
 * 上传相片回调
 */
class AlbumImageUploadCallback extends UploadCallback{

    final AlbumChooseActivity activity;
    final int position;

    AlbumImageUploadCallback(AlbumChooseActivity activity,String url,String filePath,Context context,int position){
        super(url,filePath,context);
        this.activity = activity;
        this.position=position;
    }

    /**
     * Clears the uploading flag so another upload can start, resets the stored albumId to -1 and
     * broadcasts UPLOAD_SUCCESS_ACTION, as the final success callback does.
     */
    @Override
    public void onUploadFailed(Integer i) {
        activity.uploading = false;
        activity.getSharedPreferences("album", Context.MODE_PRIVATE).edit().putInt("albumId", -1).commit();
        activity.sendBroadcast(new Intent(AlbumChooseActivity.UPLOAD_SUCCESS_ACTION));
    }

    @Override
    public void onUploadSuccess(Integer i, String result) {
        try {
            JSONObject result_json = new JSONObject(result);
            if(result_json.getInt("ret")!=0){
                Toast.makeText(activity, ErrorCodeMapper.getResultMessage(result_json.getInt("ret")), Toast.LENGTH_SHORT).show();
            }else{
                // Only ret 0 sets the id, so after an error addImageToAlbum receives whatever id
                // the image already held.
                activity.imageList.get(position).setId(result_json.getString("id"));
            }
            activity.imageList.get(position).setUploadOver(true);
            activity.addImageToAlbum(position, activity.imageList.get(position).getId());
            activity.uploading = false;
        } catch (Exception e) {
            // commit writes synchronously.
            activity.getSharedPreferences("album", Context.MODE_PRIVATE).edit().putInt("albumId", -1).commit();
            activity.uploading = false;
            activity.sendBroadcast(new Intent(AlbumChooseActivity.UPLOAD_SUCCESS_ACTION));
        }
    }
}
