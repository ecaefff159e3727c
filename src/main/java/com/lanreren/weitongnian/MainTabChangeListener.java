/*
 * Reacts to bottom tab switches on the main screen. It records the new index and swaps the text
 * color and icon of the leaving and entering tabs. It tells the entered fragment which tab it came
 * from and rebuilds the options menu. Leaving tab 2 releases the video players.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.fragment.BaseFragment;
import com.lanreren.weitongnian.fragment.HomeFragment;
import com.lanreren.weitongnian.fragment.VideoFragment;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.myviews.MyFragmentLayout;

class MainTabChangeListener implements MyFragmentLayout.ChangeFragmentListener {
    final MainActivity activity;

    MainTabChangeListener(final MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Each tabIcons row belongs to one tab: column 0 is drawn for the active tab and column 1 for
     * an inactive one, and text colors 0xFFEB6A4B and 0xFF858786 mark active and inactive.
     */
    @Override
    public void change(int from, int to, View leaveView, View enterView) {
        // tab切换逻辑
        activity.tabIndex = to;
        ((TextView) leaveView.findViewById(R.id.tab_text)).setTextColor(0xFF858786);
        ((ImageView) leaveView.findViewById(R.id.tab_img)).setImageResource(activity.tabIcons[from][1]);
        ((TextView) enterView.findViewById(R.id.tab_text)).setTextColor(0xFFEB6A4B);
        ((ImageView) enterView.findViewById(R.id.tab_img)).setImageResource(activity.tabIcons[to][0]);
        ((BaseFragment) activity.fragments.get(to)).onSelected(from);
        // tabIndex is already set above, so anything that reads it during the menu rebuild sees
        // the new tab.
        activity.invalidateOptionsMenu();
        // 关闭视频监控
        if (from == 2) {
            ((VideoFragment) activity.fragments.get(2)).releasePlayers();
        }
        // 社区刷新
        if (to == 1) {
            ((HomeFragment) activity.fragments.get(0)).resetCommunity();
        }
    }
}
