package com.lanreren.weitongnian;

import android.content.Context;
import android.os.Environment;

import com.zhaojin.utils.DownFileUtil;

class ApkDownloadTask extends DownFileUtil {

    private final UpdataActivity activity;

    ApkDownloadTask(UpdataActivity activity, Context context, String downUrl, String file_name, String title, String content) {
        super(context, downUrl, file_name, title, content);
        this.activity = activity;
    }

    @Override
    public void downChange(long downSize, long allsize) {
    }

    @Override
    public void downOK() {
        DownFileUtil.insertAPK(Environment.getExternalStorageDirectory().getAbsolutePath() + "/weitongnian" + activity.updataInfo.getVersion() + ".apk",
                activity);
    }
}
