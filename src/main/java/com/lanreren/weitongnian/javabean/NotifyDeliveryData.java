package com.lanreren.weitongnian.javabean;

import java.util.List;

/**
 * How a notification reached one child's parents. readState and readContent are worked out from
 * the parents after parsing: -1 no parent, 0 unread, 1 read.
 */
public class NotifyDeliveryData {

    private int id;
    private String name;
    private List<Parents> parents;
    private int readState;
    private String readContent;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Parents> getParents() {
        return parents;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public String getReadContent() {
        return readContent;
    }

    public void setReadContent(String readContent) {
        this.readContent = readContent;
    }

    /**
     * A parent of the child; readState 1 when the parent has read the notification.
     */
    public static class Parents {

        private String role;
        private String phone;
        private int readState;

        public String getRole() {
            return role;
        }

        public String getPhone() {
            return phone;
        }

        public int getReadState() {
            return readState;
        }
    }
}
