/*
 * Completes the automatic login that AppUpdater.login starts. On success it parses the user,
 * publishes it, saves the credentials and opens MainActivity. On an error reply it opens
 * LoginActivity instead. Either way the current activity finishes.
 */
package com.lanreren.weitongnian.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanreren.weitongnian.LoginActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.TeacherUser;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;
import com.lanreren.weitongnian.util.SharedPrefManager;

import org.json.JSONObject;

class LoginResponseListener extends JsonResponseHandler {
final AppUpdater owner;
final String account;
final String  userType;
final String password;




/**
 * The argument order here is (userType, account, password), which differs from login's (uname,
 * pwd, role). Callers must keep to this order.
 */
LoginResponseListener(AppUpdater owner, Context context, String userType,String account,String password) {
        super(context);
        this.account=account;
        this.userType=userType;
        this.owner=owner;
        this.password=password;
        }

@Override
public void onSuccess(JSONObject response) {
        TeacherUser user = JsonParser.parseObject(response.toString(), TeacherUser.class);
        // The role string must be numeric, for example "1" becomes type 1.
        user.setType(Integer.valueOf(userType));
        // Stored in a static field of MainActivity, so the user is set before that activity
        // starts.
        MainActivity.currentUser=user;
        // Saving these again keeps the values that a later automatic login reads from
        // SharedPrefManager.
        SharedPrefManager.getInstance(owner.context).setUid(account);
        SharedPrefManager.getInstance(owner.context).setPwd(password);
        SharedPrefManager.getInstance(owner.context).setRole(userType);
        Intent intent=new Intent(owner.context,MainActivity.class);
        owner.context.startActivity(intent);
        ((Activity) owner.context).finish();


        }


@Override
public void onError(JSONObject jsonObject) {
        Intent intent = new Intent(owner.context, LoginActivity.class);
        owner.context.startActivity(intent);
        ((Activity) owner.context).finish();

        }
        }
