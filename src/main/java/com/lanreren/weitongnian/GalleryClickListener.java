package com.lanreren.weitongnian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Closes the photo dialog and opens the system picker for one image. The picked URI comes back
 * as request code 1.
 */
class GalleryClickListener implements View.OnClickListener {

    private final Activity activity;
    private final Dialog dialog;

    GalleryClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }
}
