package com.lanreren.weitongnian.javabean;

/**
 * A mark (tag) that a teacher can give in a book, with its name and icon.
 */
public class TagData {

    private int bid;
    private String markName;
    private String picUri;
    private boolean select;

    public int getBid() {
        return bid;
    }

    public String getMarkName() {
        return markName;
    }

    public String getPicUri() {
        return picUri;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
