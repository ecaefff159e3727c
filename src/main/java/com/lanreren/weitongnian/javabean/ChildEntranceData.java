package com.lanreren.weitongnian.javabean;

import java.util.List;

/**
 * A class's attendance for one day (/attendance/class_count): the counts and one entry per child.
 */
public class ChildEntranceData {

    private int total;
    private int arrive;
    private int absent;
    private int leaveout;
    private List<Data> list;

    public int getTotal() {
        return total;
    }

    public int getArrive() {
        return arrive;
    }

    public void setArrive(int arrive) {
        this.arrive = arrive;
    }

    public int getAbsent() {
        return absent;
    }

    public void setAbsent(int absent) {
        this.absent = absent;
    }

    public int getLeaveout() {
        return leaveout;
    }

    public void setLeaveout(int leaveout) {
        this.leaveout = leaveout;
    }

    public List<Data> getList() {
        return list;
    }

    /**
     * One child's day. arriveState, leaveState and abbsentState are 1 when the child has arrived,
     * has left, or is on leave (absent) that day, else 0. The come and go states shown in the
     * grids follow from them: 1 done, 2 not yet, 3 on leave.
     */
    public static class Data {

        private String childId;
        private String childName;
        private int arriveState;
        private int leaveState;
        private int abbsentState;
        /**
         * The leave note.
         */
        private String remark;
        private String firstLetter;
        private boolean select;

        public String getChildId() {
            return childId;
        }

        public String getChildName() {
            return childName;
        }

        public int getArriveState() {
            return arriveState;
        }

        public void setArriveState(int arriveState) {
            this.arriveState = arriveState;
        }

        public int getLeaveState() {
            return leaveState;
        }

        public void setLeaveState(int leaveState) {
            this.leaveState = leaveState;
        }

        public int getAbbsentState() {
            return abbsentState;
        }

        public void setAbbsentState(int abbsentState) {
            this.abbsentState = abbsentState;
        }

        public int getComeState() {
            return abbsentState == 1 ? 3 : arriveState == 1 ? 1 : 2;
        }

        public int getGoState() {
            return abbsentState == 1 ? 3 : leaveState == 1 ? 1 : 2;
        }

        public String getRemark() {
            return remark;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
