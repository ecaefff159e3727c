/*
 * Gives the same label update as ReleaseAlbumSelectionListener through the activity's commitButton
 * field, which must be set before the first selection change.
 */
package com.lanreren.weitongnian;

import com.lanreren.weitongnian.adapter.PictureSelectListener;

import java.util.List;

class SelectionCountListener implements PictureSelectListener {

    private final ReleaseAlbumActivity activity;

    SelectionCountListener(ReleaseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(List<String> selectedItems) {
        activity.commitButton.setText("(" + selectedItems.size() + ")确定");
    }
}
