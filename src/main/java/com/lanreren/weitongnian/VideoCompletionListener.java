/*
 * Closes PlayVideoActivity when the MediaPlayer reports that playback has reached the end.
 */
package com.lanreren.weitongnian;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    private final PlayVideoActivity activity;

    VideoCompletionListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.finish();
    }
}
