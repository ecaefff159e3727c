/*
 * Click handler on the album release screen that opens AlbumChooseActivity with the pictures
 * chosen so far, or shows a toast and stays on the screen when none are chosen.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lanreren.weitongnian.adapter.PictureSelectAdapter;

import java.io.Serializable;

class AlbumChooseClickListener implements View.OnClickListener {

    private final ReleaseAlbumActivity activity;

    AlbumChooseClickListener(ReleaseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PictureSelectAdapter.selectedImages.size() == 0) {
            Toast.makeText(activity, "您还未选择照片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, AlbumChooseActivity.class);
        // Request code 100 marks this launch when the result comes back to the activity's
        // onActivityResult.
        intent.putExtra("album", (Serializable) PictureSelectAdapter.selectedImages);
        activity.startActivityForResult(intent, 100);
    }
}
