/*
 * Positive button of the delete-album dialog: it asks the gallery activity to delete the album
 * with the activity's albumId, then closes the dialog.
 */
package com.lanreren.weitongnian;

import android.content.DialogInterface;

class DeleteAlbumConfirmListener implements android.content.DialogInterface.OnClickListener {
    final DeleteAlbumClickListener parent;

    DeleteAlbumConfirmListener(final DeleteAlbumClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.menu.activity.deleteAlbum(parent.menu.activity.albumId);
        dialog.dismiss();
    }
}
