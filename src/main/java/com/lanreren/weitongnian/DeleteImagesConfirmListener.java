/*
 * Positive button of the delete-photos dialog: it joins the activity's selectedIds, passes the
 * result to deleteImage, then dismisses the dialog.
 */
package com.lanreren.weitongnian;

import android.content.DialogInterface;

class DeleteImagesConfirmListener implements android.content.DialogInterface.OnClickListener {

    final DeleteImagesClickListener owner;
    DeleteImagesConfirmListener(DeleteImagesClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.deleteImage(owner.activity.joinIds(owner.activity.selectedIds));
        dialog.dismiss();
    }
}
