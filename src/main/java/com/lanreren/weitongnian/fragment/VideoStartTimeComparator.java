/*
 * Orders live-plan entries by plain comparison of their start-time strings, earliest first. With
 * zero-padded times "08:30" sorts before "09:00", but "9:00" would sort after "10:00". A null
 * start time throws.
 */
package com.lanreren.weitongnian.fragment;

import com.lanreren.weitongnian.javabean.VideoData;

import java.util.Comparator;

class VideoStartTimeComparator implements Comparator {
    final VideoPlanResponseHandler handler;

    VideoStartTimeComparator(VideoPlanResponseHandler handler) {
        this.handler = handler;
    }

    public int compareStartTime(VideoData d1, VideoData d2) {
        return d1.getStartTime().compareTo(d2.getStartTime());
    }

    @Override
    public int compare(Object data1, Object data2) {
        return compareStartTime((VideoData) data1, (VideoData) data2);
    }
}
