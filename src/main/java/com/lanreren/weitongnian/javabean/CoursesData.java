package com.lanreren.weitongnian.javabean;

import java.util.List;

/**
 * The class's week of courses: list holds one course list per weekday, Monday first.
 */
public class CoursesData {

    private List<List<Course>> list;

    /**
     * The courses of a weekday, 0 for Monday to 4 for Friday.
     */
    public List<Course> getList(int day) {
        return list.get(day);
    }

    /**
     * One course with its start and end time.
     */
    public static class Course {

        private String name;
        private String startTime;
        private String endTime;

        public String getName() {
            return name;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
