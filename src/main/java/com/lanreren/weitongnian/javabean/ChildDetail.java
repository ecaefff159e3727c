package com.lanreren.weitongnian.javabean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A child's details from /class/child_info, with the parents bound to the child.
 */
public class ChildDetail implements Serializable {

    private int id;
    private String name;
    /**
     * 0 boy, 1 girl.
     */
    private int gender;
    private String birth;
    /**
     * Below 1 means no card.
     */
    private long cardNum;
    /**
     * Empty, not null, for a ChildDetail built with only its id.
     */
    private List<Parent> parents = new ArrayList<Parent>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public long getCardNum() {
        return cardNum;
    }

    public List<Parent> getParents() {
        return parents;
    }

    /**
     * A parent of the child, with the role name (爸爸, 妈妈, ...) and phone.
     */
    public static class Parent implements Serializable {

        private int id;
        private String role;
        private String phone;

        public int getId() {
            return id;
        }

        public String getRole() {
            return role;
        }

        public String getPhone() {
            return phone;
        }
    }
}
