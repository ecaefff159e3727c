/*
 * Read-only data holder: no constructor or setter fills the fields, so score stays 0 and list
 * stays null until something outside these methods sets them.
 */
package com.lanreren.weitongnian.javabean;

import java.util.List;

/**
 * The user's points and the point topics.
 */
public class Jifen {

    private int score;
    /**
     * Null unless filled; no empty list is created here.
     */
    private List<JiFenTopic> list;

    public int getScore() {
        return score;
    }

    public List<JiFenTopic> getList() {
        return list;
    }

    /**
     * A task earning score points once userNumber reaches line.
     */
    public static class JiFenTopic {

        private String name;
        private String des;
        private int userNumber;
        private int line;
        /**
         * Reward of this one topic, separate from the outer class's score, which holds the user's
         * total.
         */
        private int score;

        public String getName() {
            return name;
        }

        public String getDes() {
            return des;
        }

        public int getUserNumber() {
            return userNumber;
        }

        public int getLine() {
            return line;
        }

        public int getScore() {
            return score;
        }
    }
}
