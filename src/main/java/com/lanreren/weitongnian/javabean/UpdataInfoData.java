package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * The newest app version. isLast is 0 when the installed version is the newest; currentApiState
 * "1" with isLast 1 means the update cannot be skipped.
 */
public class UpdataInfoData implements Serializable {

    private int isLast;
    private String currentApiState;
    private String version;
    private String versionDesc;
    private String versionTime;
    /**
     * The apk's download address.
     */
    private String versionUri;

    public int getIsLast() {
        return isLast;
    }

    public String getCurrentApiState() {
        return currentApiState;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getVersionTime() {
        return versionTime;
    }

    public String getVersionUri() {
        return versionUri;
    }
}
