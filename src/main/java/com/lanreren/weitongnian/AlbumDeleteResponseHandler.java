/*
 * Handles the server reply to an album delete from the gallery screen: success shows a toast,
 * hands result code 1011 back to the caller and closes the screen, while ret 4 is ignored.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class AlbumDeleteResponseHandler extends JsonResponseHandler {
    final ImageGalleryActivity activity;

    AlbumDeleteResponseHandler(final ImageGalleryActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jo) {
        Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
        // Must come before finish, or the caller never receives 1011.
        activity.setResult(1011);
        activity.finish();
    }

    @Override
    public void onRet4(JSONObject response) {
    }
}
