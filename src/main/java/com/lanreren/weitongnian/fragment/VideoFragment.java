/*
 * Hosts one shared video player above a two-tab strip of VideoListFragment lists, indices 0 and 1,
 * that both receive that player and its background image. onCreateView inflates and caches the
 * root view and wires the player; refreshCamera must come after it and builds the tabs only when
 * the current user has a camera. Lifecycle callbacks pause, resume or reset the player, and
 * releasing clears the static VideoListFragment.currentVideo shared by the lists. Landscape hides
 * both tab bars and stretches the player to full height.
 */
package com.lanreren.weitongnian.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.view.MyVideoPlayer;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.myviews.MyFragmentLayout_line;

import java.util.ArrayList;

public class VideoFragment extends BaseFragment implements VideoSelectionListener{
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    public MyFragmentLayout_line tabLayout;
    private View rootView;
    MyVideoPlayer videoPlayer;
    private ImageView videoBg;
    private View noDataView;

    private void initTabs(View rootview) {

        // Both lists are handed the same player and background view, so the fragment resets that
        // one player on tab change or release.
        VideoListFragment video0 = new VideoListFragment(0,videoPlayer,  videoBg,this);
        VideoListFragment video1 = new VideoListFragment(1,videoPlayer, videoBg,this);

        video0.setSelectionListener(this);
        video1.setSelectionListener(this);

        fragments.add(video0);
        fragments.add(video1);
        tabLayout = (MyFragmentLayout_line) rootview.findViewById(R.id.myFragmentLayout1);
        tabLayout.setScorllToNext(false);
        tabLayout.setScorll(false);
        tabLayout.setWhereTab(1);
        // The indicator color matches the selected tab text set in VideoTabListener.
        tabLayout.setTabHeight(6, 0xFF0AAA7B);
        tabLayout.setOnChangeFragmentListener(new VideoTabListener(this));

        tabLayout.setAdapter(fragments,R.layout.tablayout1 , 4097);
    }


    @Override
    public void onSelected(int childIndex) {

    }

    public void refreshCamera() {
        noDataView=rootView.findViewById(R.id.no_data);
        // A null or empty camera shows the no-data view and leaves fragments empty, so pauseItems
        // then skips its work.
        if( MainActivity.currentUser.getCurrentCamera()==null|| "".equals(   MainActivity.currentUser.getCurrentCamera()) ){
            noDataView.setVisibility(View.VISIBLE);
        }else{
            initTabs(rootView);

        }
    }

    public boolean isPlaying() {
        return videoPlayer.isPlaying();

    }

    public void releasePlayers() {
        pauseItems();
        videoPlayer.resetPlayer();

        // Cleared after resetting so no list still points at the video the player just dropped.
        VideoListFragment.currentVideo = null;

    }
    /**
     * Needs the tabs built: with fragments empty, get(0) throws.
     */
    public void reloadPlayers() {
        videoPlayer.resetPlayer();
        ((VideoListFragment) fragments.get(0)).reload();
        ((VideoListFragment) fragments.get(1)).reload();
    }


    public void pauseItems(){
        if (fragments.size() >= 1) {
            ((VideoListFragment) fragments.get(0)).resetPlayingState(true);
            ((VideoListFragment) fragments.get(1)).resetPlayingState(true);
        }

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tabLayout.setVisibility(View.GONE);
            ((MainActivity) getActivity()).setTabBarVisible(View.GONE);
            ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoPlayer.setLayoutParams(params);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).setTabBarVisible(View.VISIBLE);
            ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
            // Portrait height is 210 density-independent pixels, e.g. 420 px at a screen density
            // of 2.0.
            params.height = (int) (210 * MainActivity.screenDensity);
            videoPlayer.setLayoutParams(params);
        }


    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is returned as is, so the player and tab strip survive view re-creation
        // without being wired twice.
        if (rootView != null) {
            return rootView;
        }else{
            rootView=inflater.inflate(R.layout.fragment_2, container, false);
            videoPlayer=(MyVideoPlayer)rootView.findViewById(R.id.video_fragment_media_view);
            videoBg=(ImageView)rootView.findViewById(R.id.image_video_bg);
            tabLayout=(MyFragmentLayout_line)rootView.findViewById(R.id.myFragmentLayout1);

            videoPlayer.setType(1);
            videoPlayer.setDeafultImageId(R.drawable.img_banner);
            videoPlayer.setVideoBg(videoBg);

            return rootView;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPlayer.resetPlayer();
        VideoListFragment.currentVideo = null;

    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.resumeVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop fully resets the player, unlike onPause which only pauses it.
        videoPlayer.resetPlayer();

    }
}
