package com.lanreren.weitongnian.view;

import com.lanreren.weitongnian.util.DateFormatter;

/**
 * Once a second while a video is prepared, shows its position: the seek bar as a percentage of
 * the duration (the scale onProgressChanged seeks by), and both times as HH:mm:ss. resetPlayer
 * stops it.
 */
class ProgressUpdateTask implements Runnable
{
	final MyVideoPlayer player;

	ProgressUpdateTask(MyVideoPlayer myvideoplayer)
	{
		this.player = myvideoplayer;
	}

	@Override
	public void run()
	{
		int position = player.videoView.getCurrentPosition();
		int duration = player.videoView.getDuration();
		// A live stream has no duration, so its bar is left alone.
		if (duration > 0)
		{
			player.progressBar.setProgress((int) (position * 100L / duration));
		}
		player.currentTimeText.setText(DateFormatter.formatDuration(position));
		player.totalTimeText.setText(DateFormatter.formatDuration(duration));
		player.handler.postDelayed(this, 1000);
	}
}
