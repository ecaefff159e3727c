package com.lanreren.weitongnian;

import android.content.DialogInterface;

class DeleteAlbumCancelListener implements android.content.DialogInterface.OnClickListener {
    final DeleteAlbumClickListener parent;

    DeleteAlbumCancelListener(final DeleteAlbumClickListener p) {
        this.parent = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
