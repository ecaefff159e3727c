package com.lanreren.weitongnian.fragment;

import android.view.View;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.myviews.MyFragmentLayout_line;

class VideoTabListener implements MyFragmentLayout_line.ChangeFragmentListener {
final VideoFragment videoFragment;

VideoTabListener(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
        }

@Override
public void change(int position, int lastPressed, View currentview, View lastview) {
        // 用户点击了Tab
        TextView liveText = (TextView) currentview.findViewById(R.id.tab_text);
        liveText.setTextColor(0xFF858585);
        TextView recordText = (TextView) lastview.findViewById(R.id.tab_text);
        recordText.setTextColor(0xFF0AAA7B);
        ((VideoListFragment) videoFragment.fragments.get(position)).resetPlayingState(true);
        VideoListFragment.currentVideo=null;
        videoFragment.videoPlayer.resetPlayer();

        }

        }
