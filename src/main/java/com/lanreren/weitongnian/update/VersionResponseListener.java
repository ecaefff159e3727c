/*
 * Acts on the server's version reply. It stores the parsed info on AppUpdater, then chooses by
 * isLast and showMode between showing an update, a toast, or a delayed automatic login.
 */
package com.lanreren.weitongnian.update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.lanreren.weitongnian.UpdataActivity;
import com.lanreren.weitongnian.javabean.UpdataInfoData;
import com.lanreren.weitongnian.util.JsonParser;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class VersionResponseListener extends JsonResponseHandler {
final AppUpdater owner;


VersionResponseListener(AppUpdater owner, Context context) {
        super(context);
        this.owner = owner;
        }

@Override
public void onSuccess(JSONObject jsonObject) {
        // Must be stored before showUpdateDialog runs, since the dialog and its listeners read
        // owner.updateInfo.
        owner.updateInfo = JsonParser.parseObject(jsonObject.toString(), UpdataInfoData.class);

        // Any non-zero isLast counts as a newer version being available.
        if (owner.updateInfo.getIsLast() != 0) {
        if(owner.showMode==2){
        Toast.makeText(owner.context, "发现新版本", Toast.LENGTH_SHORT).show();
        Intent intent=new Intent(owner.context,UpdataActivity.class);
        // The parsed info travels under the key "data" for UpdataActivity to read.
        intent.putExtra("data",owner.updateInfo);
        owner.context.startActivity(intent);
        }else{
        owner.showUpdateDialog();
        }
        } else {
        // With showMode 2 an up-to-date result only shows a toast; any other mode goes on to
        // login.
        if (owner.showMode == 2) {
        Toast.makeText(owner.context, "已经是最新版本", Toast.LENGTH_SHORT).show();
        } else {
        //自动登录
        new Handler().postDelayed(new DelayedLogin(this), 1000);
        }
        }
        }


        }
