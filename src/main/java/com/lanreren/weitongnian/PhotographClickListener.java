/*
 * There are three constructors, one per screen type. Each reads that screen's photoFile once and
 * delegates to the private constructor, so the file is fixed when the listener is built and a
 * later reassignment on the screen is not seen. A click dismisses the dialog before launching the
 * capture intent.
 */
package com.lanreren.weitongnian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * Closes the photo dialog and opens the camera, which writes into the screen's photoFile. The
 * result comes back as request code 3.
 */
class PhotographClickListener implements View.OnClickListener {

    private final Activity activity;
    private final Dialog dialog;
    private final File photoFile;

    PhotographClickListener(ConfigActivity activity, Dialog dialog) {
        this(activity, dialog, activity.photoFile);
    }

    PhotographClickListener(EditNotificationActivity activity, Dialog dialog) {
        this(activity, dialog, activity.photoFile);
    }

    PhotographClickListener(NewNotificationActivity activity, Dialog dialog) {
        this(activity, dialog, activity.photoFile);
    }

    private PhotographClickListener(Activity activity, Dialog dialog, File photoFile) {
        this.activity = activity;
        this.dialog = dialog;
        this.photoFile = photoFile;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the picture into photoFile, so the screen finds it
        // in that file rather than in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        // Started from the activity, so request code 3 reaches that activity's onActivityResult.
        activity.startActivityForResult(intent, 3);
    }
}
