/*
 * Platform date dialog for the child birthday, built with the caller's listener and starting date.
 */
package com.lanreren.weitongnian;

import android.app.DatePickerDialog;
import android.content.Context;

class ChildBirthdayPickerDialog extends  DatePickerDialog {
    final EditChildActivity activity;
    public ChildBirthdayPickerDialog(EditChildActivity activity, Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.activity = activity;
    }
    /**
     * The empty body does not call the inherited onStop, so none of DatePickerDialog's own stop
     * handling runs.
     */
    @Override
    protected void onStop() {
    }
}
