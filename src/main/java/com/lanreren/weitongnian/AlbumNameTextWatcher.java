/*
 * Caps the album name field of CreateAlbumActivity at 16 characters, warning with a toast while
 * the user types and cutting any longer text back to its first 16 characters.
 */
package com.lanreren.weitongnian;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class AlbumNameTextWatcher implements TextWatcher {
    final CreateAlbumActivity activity;
    AlbumNameTextWatcher(CreateAlbumActivity activity) {
        this.activity = activity;
    }
    @Override
    public void afterTextChanged(Editable s) {
        // Longer text, such as a 20-character paste, is cut to characters 0 to 15; setText fires
        // this watcher again, and that second pass sees 16 characters and stops.
        if (activity.nameEdit.getText().length() > 16) {
            Toast.makeText(activity, "相册名字最多16位字符", Toast.LENGTH_SHORT)
                    .show();
            activity.nameEdit.setText(activity.nameEdit.getText().toString().substring(0, 16));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.nameEdit.getText().length() >= 16) {
            Toast.makeText(activity, "相册名字最多16位字符", Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
