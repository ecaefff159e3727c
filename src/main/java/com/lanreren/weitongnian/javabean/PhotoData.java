/*
 * Serializable picture holder; SchoolData.Photos extends it, so both share pic_url and its setter.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * One picture given by its address.
 */
public class PhotoData implements Serializable {

    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
