/*
 * Submit button handler that starts album creation and prints any exception from createAlbum
 * instead of letting it escape the click callback.
 */
package com.lanreren.weitongnian;

import android.view.View;

class CreateAlbumSubmitListener implements View.OnClickListener {
    final CreateAlbumActivity activity;

    CreateAlbumSubmitListener(CreateAlbumActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            activity.createAlbum();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
