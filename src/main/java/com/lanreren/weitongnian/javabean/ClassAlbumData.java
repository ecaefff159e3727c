package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * A class photo album. Times are "yyyy-MM-dd HH:mm".
 */
public class ClassAlbumData implements Serializable {

    private int id;
    private String name;
    /**
     * Cover image address.
     */
    private String preImg;
    private int totalNum;
    private String createTime;
    private String updateTime;
    /**
     * Replaces the count text while an upload into the album runs.
     */
    private String totalNumContent;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreImg() {
        return preImg;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * The text set here, or else the count, such as "12张".
     */
    public String getTotalNumContent() {
        return totalNumContent != null ? totalNumContent : totalNum + "张";
    }

    public void setTotalNumContent(String totalNumContent) {
        this.totalNumContent = totalNumContent;
    }
}
