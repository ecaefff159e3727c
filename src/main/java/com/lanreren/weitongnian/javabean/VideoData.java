package com.lanreren.weitongnian.javabean;

/**
 * A live video slot of the chosen camera. State 1 can be played; otherwise stateMsg tells why
 * not. isPlaying is 0 for the slot being played.
 */
public class VideoData {

    private int id;
    private String name;
    private String date;
    private String startTime;
    private String endTime;
    private String uri;
    private int state;
    private String stateMsg;
    /**
     * 4 until the slot is played.
     */
    private int isPlaying = 4;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUri() {
        return uri;
    }

    public int getState() {
        return state;
    }

    public String getStateMsg() {
        return stateMsg;
    }

    public int getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(int isPlaying) {
        this.isPlaying = isPlaying;
    }
}
