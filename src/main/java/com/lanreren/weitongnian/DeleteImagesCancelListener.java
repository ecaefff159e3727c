/*
 * Negative button of the delete-photos confirmation: it only dismisses the dialog, so nothing is
 * deleted and the selection is left as it was.
 */
package com.lanreren.weitongnian;

import android.content.DialogInterface;

class DeleteImagesCancelListener implements android.content.DialogInterface.OnClickListener{

    final DeleteImagesClickListener owner;
    DeleteImagesCancelListener(DeleteImagesClickListener owner) {
        this.owner=owner;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
