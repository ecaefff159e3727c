/*
 * Plays the video at the "url" intent extra in a VideoView wired to a MediaController. The URI and
 * the error and completion listeners are set in onCreate. Playback starts in onStart, which
 * instead shows a toast and closes when the URL is null or blank. onDestroy stops playback.
 */
package com.lanreren.weitongnian;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

public class PlayVideoActivity extends AppBaseActivity {

	String videoUrl;
	VideoView videoView;
	private String pageName = PlayVideoActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_playvideo);

		setTextById(R.id.title, "视频");
		videoUrl = getIntent().getStringExtra("url");

		MediaController mediaController = new MediaController(this);
		// 加载VideoView控件
		videoView = (VideoView) findViewById(R.id.videoView1);
		// The controller and the view are linked in both directions, so the on-screen controls
		// drive this VideoView.
		videoView.setMediaController(mediaController);
		mediaController.setMediaPlayer(videoView);

		videoView.setVideoURI(Uri.parse(videoUrl));
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (StringUtils.isNullOrBlanK(videoUrl)) {
			Toast.makeText(this, "无法播放此视频", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// This runs on every onStart, so playback restarts each time the screen becomes
			// visible again.
			videoView.start();
		}
	}
}
