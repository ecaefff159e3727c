package com.lanreren.weitongnian.javabean;

import java.util.List;

/**
 * The school's profile: contact, address, introduction (baseInfo), web page html (advInfo) and
 * photos.
 */
public class SchoolData {

    private String name;
    private String icon;
    private String connect;
    private String address;
    private String baseInfo;
    private String advInfo;
    private List<Photos> schoolPhotos;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getConnect() {
        return connect;
    }

    public String getAddress() {
        return address;
    }

    public String getBaseInfo() {
        return baseInfo;
    }

    public String getAdvInfo() {
        return advInfo;
    }

    public List<Photos> getSchoolPhotos() {
        return schoolPhotos;
    }

    /**
     * A photo of the school.
     */
    public static class Photos extends PhotoData {
    }
}
