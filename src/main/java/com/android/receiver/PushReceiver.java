/*
 * Turns incoming push broadcasts into status-bar notifications. onReceive reads the action from
 * the intent extras and, for action 10001, turns the payload bytes into a string and hands it to
 * showNotification, which parses it as JSON with title, text and page keys. createPageIntent maps
 * the page value to the screen opened on tap, and sends the user to StartActivity whenever
 * MainActivity.currentUser is null.
 */
package com.android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lanreren.weitongnian.EntranceTeacherActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.StartActivity;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.utils.LogUtils;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        // Every other action value is only logged and then ignored.
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                // A missing payload produces no notification at all.
                if (payload != null) {
                    String data = new String(payload);

                    LogUtils.e("GetuiSdkDemo", "Got Payload:" + data);

                    // 发送通知栏消息
                    showNotification(context, data);
                }

                break;
            default:
                break;
        }
    }

    public void showNotification(Context context, String payload) {
        try {
            JSONObject jobj = new JSONObject(payload);
            // getString throws if title, text or page is absent, so a payload missing any of them
            // lands in the catch below and shows nothing.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.app_logo)
                            .setContentTitle(jobj.getString("title"))
                            .setContentText(jobj.getString("text"));

            // Creates an explicit intent for an Activity in your app
            String page = jobj.getString("page");
            Intent resultIntent = createPageIntent(context, page);
            // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each new push
            // overwrites the target and extras of the previous one.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, 1, resultIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = mBuilder.build();
            // 点击后自动取消通知
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // 加上声音、震动效果.
            notification.defaults = Notification.DEFAULT_SOUND
                    | Notification.DEFAULT_VIBRATE;
            notification.tickerText = jobj.getString("title");
            // The fixed id 1 makes each new notification replace the one still showing rather than
            // stack beside it.
            mNotificationManager.notify(1, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Intent createPageIntent(Context context, String page) {
        Intent resultIntent = new Intent();
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Unknown or absent page values fall back to MainActivity; only class adds the notifyType
        // extra.
        if ("notice".equals(page)) {
            resultIntent.setClass(context, MainActivity.class);
        } else if ("class".equals(page)) {
            resultIntent.setClass(context, MainActivity.class);
            resultIntent.putExtra("notifyType", "class");
        } else if ("kqin".equals(page)) {
            resultIntent.setClass(context, EntranceTeacherActivity.class);
        } else {
            resultIntent.setClass(context, MainActivity.class);
        }
        // Checked last, so it overrides every page choice: with no logged-in user, page kqin still
        // opens StartActivity, and a class extra stays on that intent.
        if (MainActivity.currentUser == null) {
            resultIntent.setClass(context, StartActivity.class);
        }
        return resultIntent;
    }

}
