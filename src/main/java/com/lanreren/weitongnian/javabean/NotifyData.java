/*
 * Serializable notification record whose fields have no setters except readState, so a screen can
 * mark the notice read in place without rebuilding it.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * A notification. Type 1 class notice, 2 school notice. time is "yyyy-MM-dd HH:mm".
 */
public class NotifyData implements Serializable {

    private int id;
    private int type;
    private String title;
    private String content;
    private String preContent;
    private String img;
    private int imgId;
    private String time;
    /**
     * In the notification list 1 unread, 0 read; in my messages 1 read, 0 unread.
     */
    private int readState;
    /**
     * No setter, so this count stays as it was filled even after readState changes.
     */
    private int readNum;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPreContent() {
        return preContent;
    }

    public String getImg() {
        return img;
    }

    public int getImgId() {
        return imgId;
    }

    public String getTime() {
        return time;
    }

    public int getReadState() {
        return readState;
    }

    /**
     * The meaning of 1 and 0 flips between the two lists, so the caller must know which list this
     * object came from: marking a notice read sets 0 in the notification list but 1 in my
     * messages.
     */
    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getReadNum() {
        return readNum;
    }
}
