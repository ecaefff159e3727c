package com.lanreren.weitongnian;

import android.content.DialogInterface;

class DeleteAlbumConfirmListener2 implements android.content.DialogInterface.OnClickListener {

    final DeleteAlbumClickListener2 owner;
    DeleteAlbumConfirmListener2(DeleteAlbumClickListener2 owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.deleteImage(owner.activity.joinIds(owner.activity.selectedIds));
        dialog.dismiss();
    }
}
