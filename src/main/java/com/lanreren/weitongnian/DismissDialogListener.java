/*
 * Dialog button listener that only dismisses the dialog; the stored activity is not used when
 * clicked.
 */
package com.lanreren.weitongnian;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{

    final AlbumChooseActivity activity;
    DismissDialogListener(AlbumChooseActivity activity){
        this.activity=activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
