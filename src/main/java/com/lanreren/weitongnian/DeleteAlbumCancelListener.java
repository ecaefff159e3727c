/*
 * Negative button of the delete-album confirmation: it only closes the dialog and leaves the album
 * untouched.
 */
package com.lanreren.weitongnian;

import android.content.DialogInterface;

class DeleteAlbumCancelListener implements android.content.DialogInterface.OnClickListener {
    final DeleteAlbumClickListener parent;

    DeleteAlbumCancelListener(final DeleteAlbumClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
