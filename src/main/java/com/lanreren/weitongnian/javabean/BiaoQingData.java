package com.lanreren.weitongnian.javabean;

/**
 * One emoji of the input panel: its tag (a DrawableIds field name such as "_001") and the
 * drawable id found under that name.
 */
public class BiaoQingData {

    private int id;
    private String tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
