/*
 * Applies a successful cancel response locally without reloading, then refreshes the parent's tabs
 * and counts.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;

import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class CancelAttendanceListener extends JsonResponseHandler
{

    final ArrivalListFragment owner;
    final int action;
    final int position;

    CancelAttendanceListener(ArrivalListFragment fragment, Context context, int action, int position)
    {
        super(context);
        owner = fragment;
        this.action = action;
        this.position = position;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // action is the type that was sent to the server. Type 3 undoes a leave, so the absent
        // count drops by one and the child's leave state returns to 0; any other type undoes
        // arrival.
        if (action == 3) {
            owner.parentFragment.entranceData.setAbsent(owner.parentFragment.entranceData.getAbsent() - 1);
            owner.children.get(position).setAbbsentState(0);
        } else {
            owner.children.get(position).setArriveState(0);
            owner.parentFragment.entranceData.setArrive(owner.parentFragment.entranceData.getArrive() - 1);
        }
        owner.parentFragment.lazyLoad();
    }
}
