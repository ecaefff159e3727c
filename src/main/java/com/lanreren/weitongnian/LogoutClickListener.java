/*
 * Click listener for the logout dialog's confirm button; goToLogin opens login and finishes the
 * current activity.
 */
package com.lanreren.weitongnian;

import android.view.View;

/**
 * 确认为退出登录
 * 返回登录页面
 */
class LogoutClickListener implements View.OnClickListener {

    final AppBaseActivity activity;

    LogoutClickListener(AppBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToLogin();
    }
}
