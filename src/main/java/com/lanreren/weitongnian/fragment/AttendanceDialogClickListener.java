/*
 * Submit handler for the attendance dialog: action 1 posts a new leave, and any other action (2 or
 * 3 from onItemClick) posts a cancellation of that type.
 */
package com.lanreren.weitongnian.fragment;

import android.view.View;

class AttendanceDialogClickListener implements View.OnClickListener {

    final DepartureListFragment owner;
    final int action;
    final int position;

    AttendanceDialogClickListener(final DepartureListFragment owner, final int action, final int position) {
        this.owner = owner;
        this.action = action;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (action == 1) {
            owner.addLeave(position);
        } else {
            owner.cancelAttendance(position, action);
        }
        // The dialog closes as soon as the request is queued, without waiting for the reply.
        owner.dialog.dismiss();
    }
}
