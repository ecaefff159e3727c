package com.lanreren.weitongnian;

import android.content.DialogInterface;

class FinishWithResultListener implements DialogInterface.OnClickListener{

    final AlbumChooseActivity activity;
    FinishWithResultListener(AlbumChooseActivity activity){
        this.activity=activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(1010);
        activity.finish();
        dialog.dismiss();
    }
}
