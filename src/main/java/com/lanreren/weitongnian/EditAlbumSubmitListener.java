/*
 * Save button handler that calls saveAlbum and prints any exception it throws rather than letting
 * it escape the click callback.
 */
package com.lanreren.weitongnian;

import android.view.View;

class EditAlbumSubmitListener implements View.OnClickListener {
    final EditAlbumActivity activity;

    EditAlbumSubmitListener(EditAlbumActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            activity.saveAlbum();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
