/*
 * Cancel button listener for the comment dialog; it only dismisses the dialog, so the typed text
 * is never posted.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Dialog;
import android.view.View;

class CommentCancelListener implements View.OnClickListener{

    final ClassGroupAdapter adapter;
    final Dialog dialog;
    CommentCancelListener(ClassGroupAdapter adapter,Dialog dialog){
        this.adapter=adapter;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
