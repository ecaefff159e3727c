package com.lanreren.weitongnian;

import android.view.View;

/**
 * 确认为退出登录
 * 返回登录页面
 */
class LogoutClickListener implements View.OnClickListener {

    final BaseActivity2 activity;

    LogoutClickListener(BaseActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToLogin();
    }
}
