package com.lanreren.weitongnian;

import android.content.DialogInterface;

class DeleteAlbumCancelListener2 implements android.content.DialogInterface.OnClickListener{

    final DeleteAlbumClickListener2 owner;
    DeleteAlbumCancelListener2(DeleteAlbumClickListener2 owner) {
        this.owner=owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
