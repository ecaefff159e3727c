package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * A contact of the class: a child, or a parent or teacher. Type 1 parent, 2 teacher, 3 child.
 */
public class ContactData implements Serializable {

    private String childId;
    private String childName;
    private String nickname;
    private String realname;
    private String phone;
    private String headUrl;
    /**
     * "1" girl, anything else boy.
     */
    private String gender;
    private int type;
    /**
     * 1 when this term's book has been published for the child.
     */
    private int bookState;
    /**
     * 1 when the book dialogue has unread messages.
     */
    private int unRead;
    /**
     * Pinyin index letter of the shown name, set after parsing.
     */
    private String firstLetter;

    public String getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealname() {
        return realname;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getGender() {
        return gender;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBookState() {
        return bookState;
    }

    public void setBookState(int bookState) {
        this.bookState = bookState;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
