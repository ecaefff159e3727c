package com.lanreren.weitongnian;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener{


    final AlbumChooseActivity activity;
    CloseDialogListener(AlbumChooseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
