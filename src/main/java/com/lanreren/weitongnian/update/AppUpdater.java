/*
 * Checks the server for a newer app version, offers it to the user and downloads it, or else logs
 * in again with the stored account. The constructor reads the installed version name, and
 * checkVersion queues a request carrying that name and the stored role. VersionResponseListener
 * stores the reply in updateInfo and then either opens the update dialog or UpdataActivity, or
 * schedules a login. In the dialog, confirm deletes any old file and starts the download. Cancel
 * hands control to CancelDialogListener, which either closes the app or calls login. The helper
 * listeners read context, updateInfo and showMode directly from this object.
 */
package com.lanreren.weitongnian.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.ApkDownloadTask;
import com.lanreren.weitongnian.LoginActivity;
import com.lanreren.weitongnian.javabean.UpdataInfoData;
import com.lanreren.weitongnian.util.ApiUrlBuilder;
import com.lanreren.weitongnian.util.ErrorListener;
import com.lanreren.weitongnian.util.FormPostRequest;
import com.lanreren.weitongnian.util.SharedPrefManager;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.io.File;

//自动更新
public class AppUpdater implements View.OnClickListener {
    /**
     * Cast to Activity in login, onClick and every listener, so callers must pass an Activity
     * here.
     */
    Context context;
    private RequestQueue requestQueue;
    private Dialog dialog;
    private String versionName = "";
    /**
     * The version listener branches on whether this equals 2.
     */
    int showMode;
    private JsonObjectRequest request;
    /**
     * Set only by VersionResponseListener. showUpdateDialog, onClick, downloadApk and
     * CancelDialogListener all dereference it, so they need a finished version check first.
     */
    UpdataInfoData updateInfo;
    public AppUpdater(Context context,RequestQueue requestQueue,int mode) {
        this.context = context;
        this.requestQueue = requestQueue;
        // readVersionName also writes this field itself; this assignment stores what it returns.
        versionName = readVersionName();
        showMode=mode;
    }

    //自动登录，账号或密码为空时回到登录页
    final void login(String uname, String pwd, String role){
        // A null or empty account or password skips the network call and goes straight back to
        // LoginActivity.
        if(uname==null||uname.length()==0||pwd==null||pwd.length()==0){
            Intent intent=new Intent(context,LoginActivity.class);
            context.startActivity(intent);
            ((Activity)context).finish();
        }else{
            // Names and values pair by position: "uname" to uname, "passwd" to pwd, "role" to
            // role. The response listener keeps the credentials so it can save them once login
            // succeeds.
            request = new FormPostRequest("/user/login", new String[]{"uname", "passwd", "role"},
                    new String[]{uname, pwd, role},
                    new LoginResponseListener(this,context,role,uname,pwd),
                    new LoginErrorListener(this,(Activity) context));
            requestQueue.add(request);

        }
    }

    //下载最新版本
    private void downloadApk() {
        try {
            // The file name comes from the server version, so version "2.1" gives
            // "weitongnian2.1.apk". onClick deletes that same name before calling this.
            ApkDownloadTask downloadTaskMgr = new ApkDownloadTask(
                    this,
                    context,
                    updateInfo.getVersionUri(),
                    "weitongnian"+updateInfo.getVersion()+".apk",
                    "",
                    "微童年"
            );
            downloadTaskMgr.downFile();
        } catch (Exception ex) {
            Toast.makeText(context, "下载失败,请确认下载管理器没有被关闭", Toast.LENGTH_SHORT).show();
        }
    }

    //检查版本更新
    public void checkVersion() {
        // The installed version name and stored role go as query parameters. The reply reaches
        // VersionResponseListener.
        JsonObjectRequest versionRequest = new JsonObjectRequest(ApiUrlBuilder.buildUrl(
                "/app/version",
                new String[]{"appVersion", "role"},
                new String[]{versionName, SharedPrefManager.getInstance(context).getRole()}
        ),
                null, new VersionResponseListener(this,context), new ErrorListener(context));
        requestQueue.add(versionRequest);


    }


    protected void showUpdateDialog() {
        // Kept in the field so onClick can later cancel or dismiss this dialog.
        dialog = new Dialog(context, R.style.Transparent);
        View view = View.inflate(context, R.layout.activity_alertdialog, null);
        view.findViewById(R.id.alert_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.alert_dialog_confirm).setOnClickListener(this);
        TextView versioncode = (TextView) view.findViewById(R.id.alert_dialog_version);
        versioncode.setText("发现新版本：V" + updateInfo.getVersion());
        TextView content = (TextView) view.findViewById(R.id.alert_dialog_text);
        content.setText(updateInfo.getVersionDesc());
        dialog.setContentView(view);
        // Runs when the dialog is cancelled by the cancel button or by the back key.
        dialog.setOnCancelListener(new CancelDialogListener(this));
        dialog.show();
    }


    /**
     * 读取当前应用的版本号
     *
     *
     */
    public String readVersionName() {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            0);
            versionName = packageInfo.versionName;

            // A null or empty version name gives "".
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return versionName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_cancel:
                // cancel() is used rather than dismiss() so that CancelDialogListener fires.
                dialog.cancel();
                break;
            case R.id.alert_dialog_confirm:

                Toast.makeText(context, "正在下载，请稍后", Toast.LENGTH_SHORT).show();
                // Looks for an earlier copy with the download's file name in the external storage
                // root and removes it first.
                File file = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/weitongnian"+updateInfo.getVersion()+".apk");
                if (file.exists()) {

                    file.delete();
                }

                downloadApk();
                // dismiss() does not fire the cancel listener, so no login follows. The activity
                // then closes while the download proceeds.
                dialog.dismiss();
                ((Activity) context).finish();

                break;
        }
    }


}
