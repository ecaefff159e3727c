package com.lanreren.weitongnian.fragment;

import android.view.View;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.myviews.MyFragmentLayout_line;

class HomeTabListener implements MyFragmentLayout_line.ChangeFragmentListener {
final HomeFragment2 home;

HomeTabListener(HomeFragment2 home) {
        this.home = home;
        }

@Override
public void change(int position, int lastPressed, View currentview, View lastview) {
        // 用户点击了Tab
        TextView liveText = (TextView) currentview.findViewById(R.id.tab_text);
        liveText.setTextColor(0xFF858585);
        TextView recordText = (TextView) lastview.findViewById(R.id.tab_text);
        recordText.setTextColor(0xFF0AAA7B);
        ((VideoListFragment) home.fragments.get(position)).resetPlayingState(true);
        VideoListFragment.currentVideo=null;
        home.videoPlayer.resetPlayer();

        }

        }
