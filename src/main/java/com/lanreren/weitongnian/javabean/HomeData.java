package com.lanreren.weitongnian.javabean;

import java.io.Serializable;

/**
 * The home tab's summary: today's attendance and the new book and community counts.
 */
public class HomeData implements Serializable {

    private Attendance attendance;
    private int book;
    private int community;

    public Attendance getAttendance() {
        return attendance;
    }

    public void setBook(int book) {
        this.book = book;
    }

    public void setCommunity(int community) {
        this.community = community;
    }

    /**
     * Today's counts of the class.
     */
    public static class Attendance implements Serializable {

        private int total;
        private int arrive;
        private int absent;

        public int getTotal() {
            return total;
        }

        public int getArrive() {
            return arrive;
        }

        public int getAbsent() {
            return absent;
        }
    }
}
