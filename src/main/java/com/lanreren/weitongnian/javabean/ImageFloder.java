package com.lanreren.weitongnian.javabean;

/**
 * A local folder holding images: its path, first image and image count.
 */
public class ImageFloder {

    private String dir;
    private String firstImagePath;
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * The folder's own name, the last part of dir.
     */
    public String getName() {
        return dir.substring(dir.lastIndexOf('/') + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
