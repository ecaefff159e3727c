/*
 * Handles the upload of the notification's first selected image, then calls submitModify on every
 * path, so the notification edit is sent whether the upload succeeded, failed or returned bad
 * data. On success it copies the server's id and uri onto selectedImages.get(0).
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.ErrorCodeMapper;
import com.lanreren.weitongnian.util.FileUploadCallback;

import org.json.JSONObject;

class EditNotificationImageUploadCallback extends FileUploadCallback {
    final EditNotificationActivity activity;

    EditNotificationImageUploadCallback(EditNotificationActivity activity, String path, String info, Context context) {
        super(path, info, context);
        this.activity = activity;
    }

    @Override
    public void onUploadFailed(Integer statusCode) {
        activity.submitModify();
        Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUploadSuccess(Integer statusCode, String responseBody) {
        JSONObject json = null;
        try {
            json = new JSONObject(responseBody);
            // A nonzero ret is shown as a message through ErrorCodeMapper and leaves the image
            // without an id or uri.
            if (json.getInt("ret") != 0) {
                Toast.makeText(
                        activity,
                        ErrorCodeMapper.getResultMessage(json
                                .getInt("ret")),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Set photo ID and URI
                activity.selectedImages.get(0)
                        .setId(json.getString("id"));
                activity.selectedImages.get(0)
                        .setUri(
                                json.getString("uri"));
            }
        } catch (Exception e) {
            // Unparsable JSON, a missing field or an empty selectedImages list lands here; the
            // failure toast is shown and the edit is still submitted.
            e.printStackTrace();
            Toast.makeText(activity, "上传失败",
                    Toast.LENGTH_SHORT).show();
        }

        // Submit modification
        activity.submitModify();
    }
}
