package com.lanreren.weitongnian.javabean;

/**
 * An image picked, shown or uploaded: a local path or a web address, and once uploaded the id
 * the server gave it. The same address serves as thumbnail, big image and upload file.
 */
public class ImageData {

    private String id;
    private String uri;
    /**
     * Kept in the picker while true.
     */
    private boolean select;
    /**
     * Set when its upload has finished, with or without success.
     */
    private boolean uploadOver;

    public ImageData(String uri, boolean select) {
        this.uri = uri;
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getBigUri() {
        return uri;
    }

    /** The address the image loader takes: a local path as a file:// address. */
    public String getBigInamgeUrl() {
        return uri != null && uri.startsWith("/") ? "file://" + uri : uri;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isUploadOver() {
        return uploadOver;
    }

    public void setUploadOver(boolean uploadOver) {
        this.uploadOver = uploadOver;
    }
}
