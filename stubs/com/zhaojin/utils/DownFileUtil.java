package com.zhaojin.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the com.zhaojin UI/utility library, which no registry serves: downloads a file
 * over HTTP into external storage under the given file name, showing a progress dialog with the
 * given title and text. Subclasses get the progress in downChange and the end in downOK, both on
 * the main thread; a failed download is logged and closes the dialog.
 */
public abstract class DownFileUtil {

    private final Context context;
    private final String downUrl;
    private final String fileName;
    private final String title;
    private final String content;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownFileUtil(Context context, String downUrl, String file_name, String title, String content) {
        this.context = context;
        this.downUrl = downUrl;
        this.fileName = file_name;
        this.title = title;
        this.content = content;
    }

    /**
     * Bytes received so far and the total (-1 if the server sends no length).
     */
    public abstract void downChange(long downSize, long allsize);

    public abstract void downOK();

    /**
     * Starts the download on a background thread. Call on the main thread.
     */
    public void downFile() {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(dialog);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            downOK();
                        }
                    });
                } catch (IOException e) {
                    LogUtils.e("DownFileUtil", downUrl + ": " + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    private void download(final ProgressDialog dialog) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(downUrl).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            final long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName));
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long size = done;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setProgress(percent);
                                downChange(size, total);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Opens the system installer for the APK at path.
     */
    public static void insertAPK(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
