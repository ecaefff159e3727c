/*
 * Completes album creation: on success it returns the new album's id and name to the caller with
 * result code 1011 and closes CreateAlbumActivity; onRet4 closes the progress dialog and shows the
 * exit dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class CreateAlbumCallback extends JsonResponseHandler {
    final CreateAlbumActivity activity;

    CreateAlbumCallback(CreateAlbumActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            Toast.makeText(activity, "创建成功", Toast.LENGTH_SHORT).show();
            Intent data = new Intent();
            // A response without a string id throws here, so the caller gets no result, the
            // progress dialog stays up and the screen stays open.
            data.putExtra("id", response.getString("id"));
            data.putExtra("albumName", activity.nameEdit.getText().toString());
            activity.setResult(1011, data);
            DialogUtils.dismissProgressDialog(activity.progressDialog);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRet4(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.progressDialog);
        activity.showExitDialog();
    }

}
