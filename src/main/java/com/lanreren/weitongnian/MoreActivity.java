package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanreren.weitongnian.javabean.HomeData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;

//校园信息主页面
public class MoreActivity extends AppBaseActivity implements View.OnClickListener {

    private String logTag = MoreActivity.class.getSimpleName();

    /**
     * Null when the launching intent carries no "data" extra; resetBookCount guards for that.
     */
    private HomeData homeData;

    public void bindMenuClicks() {
        this.findViewById(R.id.more_item_book).setOnClickListener(this);
        this.findViewById(R.id.more_item_course).setOnClickListener(this);
        this.findViewById(R.id.more_item_maillist).setOnClickListener(this);
        this.findViewById(R.id.more_item_food).setOnClickListener(this);
        this.findViewById(R.id.more_item_school_info).setOnClickListener(this);
        this.findViewById(R.id.more_item_school_dynamic).setOnClickListener(this);
    }

    /**
     * Zeroes the unread book count on the object passed in, before the book list is opened.
     */
    public void resetBookCount() {
        if (homeData != null)
            homeData.setBook(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_item_book: // 绘本
                resetBookCount();
                startActivity(new Intent(this, ChildListActivity.class));
                break;
            case R.id.more_item_course:
                startActivity(new Intent(this, CoursesActivity.class));
                break;
            case R.id.more_item_maillist:
                startActivity(new Intent(this, ContactActivity.class));
                break;
            case R.id.more_item_food:
                startActivity(new Intent(this, DietActivity.class));
                break;
            case R.id.more_item_school_info:
                startActivity(new Intent(this, AboutSchoolActivity.class));
                break;
            case R.id.more_item_school_dynamic: // 校园动态
                startActivity(new Intent(this, TrendsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_more);
        // Must run before any click can reach resetBookCount.
        homeData = (HomeData) this.getIntent().getSerializableExtra("data");
        this.setTextById(R.id.title, "校园信息");
        this.bindMenuClicks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same logTag as onPageStart in onResume, so analytics can pair the page visit.
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(logTag);
        MobclickAgent.onResume(this);
    }

}
