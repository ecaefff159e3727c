package com.lanreren.weitongnian.javabean;

/**
 * A good of the points mall, priced in points.
 */
public class JifenMallGood {

    private int id;
    private String name;
    private int price;
    private String img;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }
}
