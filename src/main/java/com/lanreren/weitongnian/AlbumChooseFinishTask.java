package com.lanreren.weitongnian;

import com.lanreren.weitongnian.util.DialogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task that ends its timer's thread, closes the progress dialog and then the activity.
 */
class AlbumChooseFinishTask extends TimerTask{

    final AlbumChooseActivity activity;
    /** The timer that runs this task once. */
    Timer timer;
    AlbumChooseFinishTask(AlbumChooseActivity activity) {
        this.activity=activity;
    }

    @Override
    public void run() {
        timer.cancel();
        DialogUtils.dismissProgressDialog(activity.progressDialog);
        activity.finish();
    }
}
