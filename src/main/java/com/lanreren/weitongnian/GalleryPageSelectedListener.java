/*
 * Writes a one-based "current/total" counter into the gallery title each time an item is selected;
 * position 0 among 12 gallery items shows "1/12". Clearing the selection leaves the title as it
 * is.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;

/**
*
* 翻页监听器
*
*/
class GalleryPageSelectedListener implements AdapterView.OnItemSelectedListener {
    final GalleryActivity activity;

    GalleryPageSelectedListener(final GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) activity.findViewById(R.id.title)).setText((position + 1) + "/" + activity.galleryItems.size());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
