/*
 * Serializable news record with no setters; which media fields matter depends on flag, so a reader
 * checks flag before using the video or album fields.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * A school news item. Flag 1 carries a video, 3 text only, any other flag photos (albums, with
 * albumsNum their count).
 */
public class SchoolDynamicItem implements Serializable {

    private int id;
    /**
     * For example flag 1 uses videoUrl and videoPreviewUrl, flag 3 neither media field, and flag 2
     * the albums list.
     */
    private int flag;
    private String title;
    private String content;
    private String sendTime;
    private String videoUrl;
    private String videoPreviewUrl;
    private List<PhotoData> albums;
    /**
     * Held as a String, so it must be parsed before any arithmetic, and nothing here ties it to
     * albums.size().
     */
    private String albumsNum;

    public int getId() {
        return id;
    }

    public int getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoPreviewUrl() {
        return videoPreviewUrl;
    }

    public List<PhotoData> getAlbums() {
        return albums;
    }

    public String getAlbumsNum() {
        return albumsNum;
    }
}
