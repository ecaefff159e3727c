/*
 * Opens the album list from the album choose screen with request code 17, so the choose activity
 * can recognise that result.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

class OpenAlbumListListener implements View.OnClickListener{

    final AlbumChooseActivity activity;
    OpenAlbumListListener(AlbumChooseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AlbumListActivity.class);
        activity.startActivityForResult(intent, 17);
    }
}
