package com.lanreren.weitongnian.javabean;

/**
 * One attendance record of a child: type 1 arrival, 2 leaving, on sendDate ("yyyy-MM-dd") at
 * sendTime.
 */
public class EntranceData {

    private int type;
    private String sendDate;
    private String sendTime;

    public int getType() {
        return type;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSendTime() {
        return sendTime;
    }
}
