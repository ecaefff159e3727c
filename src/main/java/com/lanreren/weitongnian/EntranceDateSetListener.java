/*
 * Turns a picked date into a zero-padded yyyy-MM-dd string and asks the activity's class fragment
 * to load attendance for that day.
 */
package com.lanreren.weitongnian;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 日期选择回调，日期格式为 yyyy-MM-dd
 *
 * EntranceTeacherActivity.java
 *
 */
class EntranceDateSetListener implements DatePickerDialog.OnDateSetListener {
    final EntranceTeacherActivity activity;

    EntranceDateSetListener(final EntranceTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        String date = String.valueOf(year) + "-";
        // The picker's month is zero-based, so one is added before padding. Example: monthOfYear 4
        // and dayOfMonth 7 append "-05-07" after the year; monthOfYear 11 and dayOfMonth 25 append
        // "-12-25".
        if (monthOfYear + 1 >= 10) {
            date += String.valueOf(monthOfYear + 1) + "-";
        } else {
            date += "0" + String.valueOf(monthOfYear + 1) + "-";
        }
        if (dayOfMonth >= 10) {
            date += String.valueOf(dayOfMonth);
        } else {
            date += "0" + String.valueOf(dayOfMonth);
        }
        activity.classFragment.loadAttendance(date);
    }
}
