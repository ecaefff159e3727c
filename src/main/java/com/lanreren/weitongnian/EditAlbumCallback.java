/*
 * Finishes an album rename: on success it returns the edited name with result code 1014 and closes
 * EditAlbumActivity; onRet4 shows the exit dialog instead.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class EditAlbumCallback extends JsonResponseHandler {
    final EditAlbumActivity activity;

    EditAlbumCallback(EditAlbumActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
        activity.setResult(
                1014,
                new Intent().putExtra("albumName", activity.albumNameInput
                        .getText().toString()));
        // The loading dialog is dismissed in both branches before the activity finishes or the
        // exit dialog opens, so it is not left on screen after a response.
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
        activity.finish();
    }

    @Override
    public void onRet4(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
        activity.showExitDialog();
    }

}
