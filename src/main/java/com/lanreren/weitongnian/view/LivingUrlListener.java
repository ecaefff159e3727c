package com.lanreren.weitongnian.view;

import android.content.Context;
import android.net.Uri;

import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

/**
 * Plays the live stream whose address the "/video/living" reply carries as "uri".
 */
class LivingUrlListener extends JsonResponseHandler
{
	final MyVideoPlayer player;

	LivingUrlListener(MyVideoPlayer myvideoplayer, Context context)
	{
		super(context);
		this.player = myvideoplayer;
	}

	@Override
	public void onSuccess(JSONObject response)
	{
		player.playVideo(Uri.parse(response.optString("uri")));
	}
}
