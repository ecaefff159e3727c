/*
 * A date picker dialog tied to the attendance activity. Its onStop is empty and does not call the
 * base class, so the base dialog's stop step is skipped. The chosen date reaches the activity only
 * through the listener it is given.
 */
package com.lanreren.weitongnian;

import android.app.DatePickerDialog;
import android.content.Context;

/**
*
* onStop 不做处理的日期选择对话框
*
*/
class EntranceDatePickerDialog extends android.app.DatePickerDialog {
    final EntranceTeacherActivity activity;

    public EntranceDatePickerDialog(final EntranceTeacherActivity activity, final Context context,
        final DatePickerDialog.OnDateSetListener listener, final int year, final int monthOfYear, final int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
        this.activity = activity;
    }

    @Override
    protected void onStop() {
    }
}
