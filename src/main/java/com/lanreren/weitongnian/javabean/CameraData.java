package com.lanreren.weitongnian.javabean;

/**
 * A monitoring camera of the class. Type "1" marks the default camera.
 */
public class CameraData {

    private String cameraId;
    private String name;
    private String type;
    /**
     * Whether this is the camera currently chosen in the camera menu.
     */
    private boolean select;

    public String getCameraId() {
        return cameraId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setIsSelect(boolean select) {
        this.select = select;
    }
}
