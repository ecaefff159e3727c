/*
 * Formats the date picked in the child birthday dialog as year-MM-dd and writes it into
 * EditChildActivity's birthText field.
 */
package com.lanreren.weitongnian;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ChildBirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final EditChildActivity activity;
    ChildBirthdayDateSetListener(EditChildActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int day) {
        String month;
        String dayText;
        // DatePicker months start at 0, so one is added before padding; monthOfYear 0 with day 5
        // gives the month "01" and the day "05".
        if (monthOfYear + 1 >= 10) {
            month = String.valueOf(monthOfYear + 1);
        } else {
            month = "0" + (monthOfYear + 1);
        }
        if (day >= 10) {
            dayText = String.valueOf(day);
        } else {
            dayText = "0" + day;
        }
        String date = new StringBuilder().append(year).append("-")
                .append(month).append("-").append(dayText).toString();
        activity.birthText.setText(date);
    }
}
