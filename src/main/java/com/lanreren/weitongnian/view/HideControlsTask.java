package com.lanreren.weitongnian.view;

import android.view.View;

/**
 * Hides the player's controller overlay, posted a few seconds after the touch that showed it.
 */
class HideControlsTask implements Runnable
{
	final MyVideoPlayer player;

	HideControlsTask(MyVideoPlayer myvideoplayer)
	{
		this.player = myvideoplayer;
	}

	@Override
	public void run()
	{
		player.controllerView.setVisibility(View.GONE);
		player.controlsVisible = false;
	}
}
