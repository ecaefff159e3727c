package com.lanreren.weitongnian;

import com.lanreren.weitongnian.util.DialogUtils;

import java.util.TimerTask;

/**
 * Timer task that closes the progress dialog and then the activity.
 */
class AlbumChooseFinishTask extends TimerTask{

    final AlbumChooseActivity activity;
    AlbumChooseFinishTask(AlbumChooseActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        DialogUtils.dismissProgressDialog(activity.progressDialog);
        activity.finish();
    }
}
