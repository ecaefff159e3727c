/*
 * Shows the app's about screen: the title line reads the installed version name from the package
 * manager, and three rows open a feature introduction, start a version check through AppUpdater,
 * or open a contact page. A Volley queue created in onCreate is shared with the updater and
 * stopped in onDestroy, while onResume and onPause report page start and end for analytics under
 * the simple class name.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.update.AppUpdater;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView versionText;
    private View funIntroduceView, newVersionView, contactUsView;
    private RequestQueue requestQueue;
    private String pageName = AboutActivity.class.getSimpleName();

    private void initViews() {
        versionText = (TextView) findViewById(R.id.aboutTitle);
        PackageManager pm = getPackageManager();
        try {
            // Flag 0 asks for no extra package details; if the lookup fails the title keeps its
            // layout text.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionText.setText("微童年 V" + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        funIntroduceView = findViewById(R.id.rlFunIntroduce);
        newVersionView = findViewById(R.id.rlNewVersion);
        contactUsView = findViewById(R.id.rlContactUs);
        funIntroduceView.setOnClickListener(this);
        newVersionView.setOnClickListener(this);
        contactUsView.setOnClickListener(this);
    }

    private void checkNewVersion() {
        // A new updater is built on each tap, sharing this activity's request queue.
        new AppUpdater(this, requestQueue, 2).checkVersion();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        // Clicks from any other view match no case and do nothing.
        switch (id) {
            case R.id.rlFunIntroduce:
                intent.setClass(AboutActivity.this, FunIntroduceActivity.class);
                startActivity(intent);
                break;
            case R.id.rlNewVersion:
                checkNewVersion();
                break;
            case R.id.rlContactUs:
                intent.setClass(AboutActivity.this, ContactUsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        // The queue is created before initViews wires the version row, so a tap there always has a
        // queue to hand to AppUpdater.
        requestQueue = Volley.newRequestQueue(this);
        setTextById(R.id.title, "设置");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

}
