/*
 * Turns the status dialog's submit click into the matching request on ArrivalListFragment and
 * closes the dialog.
 */
package com.lanreren.weitongnian.fragment;

import android.view.View;

class StatusOptionClickListener implements View.OnClickListener
{

    final ArrivalListFragment owner;
    final int action;
    final int position;

    StatusOptionClickListener(ArrivalListFragment fragment, int action, int position)
    {
        super();
        owner = fragment;
        this.action = action;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Action 2 sends cancel type 1, the type markArrived uses, while action 3 is passed
        // through as the leave type. The dialog closes at once, without waiting for the response.
        if (action == 1) {
            owner.markArrived(position);
        } else if (action == 3) {
            owner.cancelAttendance(position, action);// 取消请假
        } else if(action == 2)
        {
            owner.cancelAttendance(position, 1);// 取消入园
        }
        owner.statusDialog.dismiss();
    }
}
