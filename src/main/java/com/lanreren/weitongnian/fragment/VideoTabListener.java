/*
 * Handles a tab switch in VideoFragment's strip: recolors the two tab labels, then stops playback
 * in the tab being left.
 */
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
public void change(int from, int to, View fromView, View toView) {
        // 用户点击了Tab
        TextView fromText = (TextView) fromView.findViewById(R.id.tab_text);
        fromText.setTextColor(0xFF858585);
        TextView toText = (TextView) toView.findViewById(R.id.tab_text);
        toText.setTextColor(0xFF0AAA7B);
        ((VideoListFragment) videoFragment.fragments.get(from)).resetPlayingState(true);
        VideoListFragment.currentVideo=null;
        videoFragment.videoPlayer.resetPlayer();

        }

        }
