package com.lanreren.weitongnian.adapter;

import android.app.Dialog;
import android.view.View;

class DeleteItemCancelListener implements View.OnClickListener {

    final ClassGroupAdapter adapter;
    final Dialog dialog;
    DeleteItemCancelListener(ClassGroupAdapter adapter,Dialog dialog){
        this.adapter=adapter;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
