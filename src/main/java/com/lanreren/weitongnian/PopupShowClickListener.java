/*
 * Opens the folder popup under the bottom bar and dims the window to 0.3 alpha;
 * AlbumPopupDismissListener sets alpha back to 1.0.
 */
package com.lanreren.weitongnian;

import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cloudiyta.app.weitongnian.teacher.R;

class PopupShowClickListener implements View.OnClickListener {

    private final ReleaseAlbumActivity activity;

    PopupShowClickListener(ReleaseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any other storage state, read-only mounting included, stops here.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(activity, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.dirPopup.setAnimationStyle(R.style.anim_popup_dir);
        // Zero offsets put the popup's top-left corner at the bottom-left corner of bottomLayout.
        activity.dirPopup.showAsDropDown(activity.bottomLayout, 0, 0);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = .3f;
        activity.getWindow().setAttributes(lp);
    }
}
