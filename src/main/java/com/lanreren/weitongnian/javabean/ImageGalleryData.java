package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * A photo of an album: its thumbnail (pic_url) and full-size address.
 */
public class ImageGalleryData implements Serializable {

    private int id;
    private String pic_url;
    private String bigImageUrl;

    public int getId() {
        return id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }
}
