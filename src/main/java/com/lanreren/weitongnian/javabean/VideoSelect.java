package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * A video on the device picked for a class-space post; vid is the id the server gives it on
 * upload.
 */
public class VideoSelect implements Serializable {

    private int id;
    private String name;
    private String path;
    private String imageUrl;
    private String vid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
