/*
 * Downloads an update APK through DownFileUtil and, when the download finishes, passes the file to
 * DownFileUtil.insertAPK for installation.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.os.Environment;

import com.lanreren.weitongnian.update.AppUpdater;
import com.zhaojin.utils.DownFileUtil;

public class ApkDownloadTask extends DownFileUtil {

    private final Context context;
    private final String file_name;

    ApkDownloadTask(UpdataActivity activity, Context context, String downUrl, String file_name, String title, String content) {
        super(context, downUrl, file_name, title, content);
        this.context = context;
        this.file_name = file_name;
    }

    public ApkDownloadTask(AppUpdater updater, Context context, String downUrl, String file_name, String title, String content) {
        // The cast selects the UpdataActivity overload, because a bare null would match both
        // constructors and not compile.
        this((UpdataActivity) null, context, downUrl, file_name, title, content);
    }

    @Override
    public void downChange(long downSize, long allsize) {
    }

    @Override
    public void downOK() {
        // The path is the external storage root, a slash and file_name, so update.apk gives
        // root/update.apk; the file is found only if the download was written there.
        DownFileUtil.insertAPK(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + file_name,
                context);
    }
}
