/*
 * Handles the camera list reply for the main screen. It parses the "list" array into the
 * activity's camera list, picks one camera as current on the shared signed-in user, marks that
 * camera selected, then has the video tab refresh. An empty list sets the current camera to an
 * empty string. onRet4 shows the activity's exit dialog instead.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.fragment.VideoFragment;
import com.lanreren.weitongnian.javabean.CameraData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

/**
 * 摄像头列表响应
 *
 * MainActivity.java
 *
 */
class CameraListResponseHandler extends JsonResponseHandler {
    final MainActivity activity;
    CameraListResponseHandler(final MainActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            String list = response.get("list").toString();
            // Replaces the activity's list outright, so the selection flags set below apply only
            // to freshly parsed objects.
            activity.cameras = JsonParser.parseJsonArray(list, CameraData.class);
            // 保存当前设备ID
            if (activity.cameras.size() < 1) {
                MainActivity.currentUser.setCurrentCamera("");
            } else {
                // Records whether a type "1" camera was found; if none was, the first camera
                // becomes the default. Example: types ["0","1","1"] select index 1 only, because
                // the loop breaks on the first match, while types ["0","0"] fall back to index 0.
                boolean chosen = false;
                for (int i = 0; i < activity.cameras.size(); i++) {
                    // type 为 "1" 的设备作为默认设备
                    if ("1".equals(activity.cameras.get(i).getType())) {
                        MainActivity.currentUser.setCurrentCamera(activity.cameras.get(i).getCameraId());
                        activity.cameras.get(i).setIsSelect(true);
                        chosen = true;
                        break;
                    }
                }
                if (!chosen) {
                    MainActivity.currentUser.setCurrentCamera(activity.cameras.get(0).getCameraId());
                    activity.cameras.get(0).setIsSelect(true);
                }
            }
            // The video tab's view comes with the pager's first layout, which can follow this reply.
            activity.fragmentLayout.post(((VideoFragment) activity.fragments.get(2))::refreshCamera);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRet4(JSONObject response) {
        activity.showExitDialog();
    }
}
