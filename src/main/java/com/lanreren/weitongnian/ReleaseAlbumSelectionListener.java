/*
 * Updates the commit button's label with the number of selected pictures, so three selections give
 * "(3)确定". The button is looked up by R.id.commit on every change.
 */
package com.lanreren.weitongnian;

import android.widget.TextView;

import com.lanreren.weitongnian.adapter.PictureSelectListener;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.util.List;

class ReleaseAlbumSelectionListener implements PictureSelectListener {

    private final ReleaseAlbumActivity activity;

    ReleaseAlbumSelectionListener(ReleaseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(List<String> selectedItems) {
        TextView commitButton = (TextView) activity.findViewById(R.id.commit);
        commitButton.setText("(" + selectedItems.size() + ")确定");
    }
}
