/*
 * Dialog button listener that sets result code 1010 on the album choose activity, finishes it and
 * then dismisses the dialog.
 */
package com.lanreren.weitongnian;

import android.content.DialogInterface;

class FinishWithResultDialogListener implements DialogInterface.OnClickListener {

    final AlbumChooseActivity activity;
    FinishWithResultDialogListener(AlbumChooseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(1010);
        activity.finish();
        dialog.dismiss();
    }
}
