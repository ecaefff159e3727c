/*
 * Plays the video of one school news item and shows its title, time and text. The item comes from
 * the "data" extra and must be read before initViews, which gives the player its preview image. In
 * landscape the title areas are hidden and the player fills the screen; portrait restores them
 * with the player at a fixed height. The player is paused, resumed and reset along with the
 * activity's lifecycle.
 */
package com.lanreren.weitongnian;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.SchoolDynamicItem;
import com.lanreren.weitongnian.view.MyVideoPlayer;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;

public class TrendsVideoActivity extends AppBaseActivity {

    private MyVideoPlayer videoPlayer;
    private TextView titleText, timeText, contentText;
    private View includeLayout, titleLayout;

    private SchoolDynamicItem item;

    private com.android.volley.RequestQueue requestQueue;

    private String tag = TrendsVideoActivity.class.getSimpleName();

    private void initViews() {
        includeLayout = findViewById(R.id.include);
        titleLayout = findViewById(R.id.school_video_title_layout);
        titleText = (TextView) findViewById(R.id.school_video_title);
        timeText = (TextView) findViewById(R.id.school_video_time);
        contentText = (TextView) findViewById(R.id.school_video_content);
        videoPlayer = (MyVideoPlayer) findViewById(R.id.video_media_view1);
        videoPlayer.showPlayIcon();
        videoPlayer.setType(2);
        // Reads the field item, so onCreate must set it before calling initViews.
        videoPlayer.setDeafultImageUrl(item.getVideoPreviewUrl());
        videoPlayer.setTitle("");
    }

    public void bindItem(SchoolDynamicItem item) {
        titleText.setText(item.getTitle());
        timeText.setText(item.getSendTime());
        videoPlayer.setUrl(item.getVideoUrl());
        contentText.setText(item.getContent());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleLayout.setVisibility(View.GONE);
            includeLayout.setVisibility(View.GONE);
            LayoutParams lp = videoPlayer.getLayoutParams();
            // A MATCH_PARENT height, with the title layout and the include hidden, gives the
            // player the whole landscape screen.
            lp.height = LayoutParams.MATCH_PARENT;
            videoPlayer.setLayoutParams(lp);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            includeLayout.setVisibility(View.VISIBLE);
            LayoutParams lp = videoPlayer.getLayoutParams();
            // The height is 200 times MainActivity.screenDensity, e.g. a density of 3.0 gives 600
            // px, so that value must already be set.
            lp.height = (int) (MainActivity.screenDensity * 200);
            videoPlayer.setLayoutParams(lp);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        requestQueue = com.android.volley.toolbox.Volley
                .newRequestQueue(this);
        // Read before initViews, which calls getVideoPreviewUrl on this item.
        item = (SchoolDynamicItem) getIntent().getSerializableExtra("data");

        setTextById(R.id.title, "校园动态");
        initViews();
        bindItem(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is reset after super.onDestroy and before the request queue is stopped.
        videoPlayer.resetPlayer();
        requestQueue.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
        // The video is paused each time the screen pauses and resumed in onResume.
        videoPlayer.pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
        videoPlayer.resumeVideo();
    }
}
