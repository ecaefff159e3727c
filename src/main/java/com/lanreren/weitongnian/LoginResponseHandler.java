/*
 * Completes login. It parses the reply into the signed-in teacher held in MainActivity.currentUser
 * and saves the account and password through SharedPrefManager. It then reports the sign-in to
 * Umeng analytics, opens the main screen and finishes the login screen. An error reply only closes
 * the loading dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;

import com.lanreren.weitongnian.javabean.TeacherUser;
import com.lanreren.weitongnian.util.DialogUtils;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.lanreren.weitongnian.util.SharedPrefManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 登陆响应
 *
 * LoginActivity.java
 *
 */
class LoginResponseHandler extends JsonResponseHandler {
    final LoginActivity activity;
    final String account;
    final String password;

    LoginResponseHandler(final LoginActivity activity, final Context context, final String account, final String password) {
        super(context);
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onSuccess(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
        // Set before MainActivity starts because other handlers use this static user; the camera
        // list handler, for one, sets the current camera on it.
        MainActivity.currentUser = JsonParser.parseObject(response.toString(), TeacherUser.class);
        SharedPrefManager.getInstance(activity).setUid(account);
        SharedPrefManager.getInstance(activity).setPwd(password);
        // 友盟用户统计
        MobclickAgent.onProfileSignIn(account);
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing takes the login screen off the back stack.
        activity.finish();
    }

    @Override
    public void onError(JSONObject response) {
        DialogUtils.dismissProgressDialog(activity.loadingDialog);
    }
}
