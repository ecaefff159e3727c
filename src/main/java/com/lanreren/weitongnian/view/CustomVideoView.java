package com.lanreren.weitongnian.view;

import android.content.Context;
import android.widget.VideoView;

/**
 * The video surface of MyVideoPlayer, built in code under its controller overlay.
 */
class CustomVideoView extends VideoView
{
	CustomVideoView(Context context)
	{
		super(context);
	}
}
