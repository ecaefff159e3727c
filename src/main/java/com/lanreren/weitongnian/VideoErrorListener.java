/*
 * On any playback error, shows a can't-play toast and closes PlayVideoActivity.
 */
package com.lanreren.weitongnian;

import android.media.MediaPlayer;
import android.widget.Toast;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    private final PlayVideoActivity activity;

    VideoErrorListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(activity,"无法播放此视频",Toast.LENGTH_SHORT).show();
        activity.finish();
        // Returning false marks the error as unhandled, which makes MediaPlayer also call its
        // completion listener if one is set.
        return false;
    }
}
