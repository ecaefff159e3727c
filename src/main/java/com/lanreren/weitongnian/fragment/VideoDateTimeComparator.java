/*
 * Orders VideoData newest first by comparing each entry's date and start-time strings, joined end
 * to end, in reverse. The result is in time order only if those strings sort lexically in time
 * order.
 */
package com.lanreren.weitongnian.fragment;

import com.lanreren.weitongnian.javabean.VideoData;

import java.util.Comparator;

class VideoDateTimeComparator implements Comparator {
    final VideoListResponseHandler handler;

    VideoDateTimeComparator(VideoListResponseHandler handler) {
        this.handler = handler;
    }

    public int compareDateTime(VideoData d1, VideoData d2) {
        return -(d1.getDate() + d1.getStartTime()).compareTo(d2.getDate() + d2.getStartTime());
    }

    @Override
    public int compare(Object data1, Object data2) {
        return compareDateTime((VideoData) data1, (VideoData) data2);
    }
}
