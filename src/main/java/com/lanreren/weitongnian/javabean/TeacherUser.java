/*
 * Serializable user record, read only except for four setters (type, nickName, headUri,
 * currentCamera) that change the user in memory after login; nothing here sends those changes
 * anywhere.
 */
package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * The signed-in user as the login answer gives it, with the school, class and term the user works
 * in. Type 1 parent, 2 teacher.
 */
public class TeacherUser implements Serializable {

    private String uid;
    /**
     * The upload tasks read uid and this token from MainActivity.currentUser and send them as the
     * uid and token form parts of every file and image upload.
     */
    private String token;
    private int type;
    /**
     * Sent as the unit_code part of file and image uploads.
     */
    private String unitId;
    private String schoolName;
    private String classId;
    private String className;
    private String termCode;
    private String phone;
    private String nickName;
    private String realName;
    private String headUri;
    /**
     * Weather location of the school.
     */
    private String locationId;
    /**
     * The camera chosen in the video tab.
     */
    private String currentCamera;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    /**
     * Only 1 (parent) and 2 (teacher) have a meaning; any other value matches neither role.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getTermCode() {
        return termCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadUri() {
        return headUri;
    }

    /**
     * Lets a new avatar show at once without a new login answer; ApiUrlBuilder.imageUploadUrl is
     * where the avatar itself is uploaded.
     */
    public void setHeadUri(String headUri) {
        this.headUri = headUri;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getCurrentCamera() {
        return currentCamera;
    }

    /**
     * The chosen camera is kept only in this object.
     */
    public void setCurrentCamera(String currentCamera) {
        this.currentCamera = currentCamera;
    }
}
