/*
 * Applies a successful cancellation reply to local state, adjusting the child at the saved
 * position and the host's counts before the host redraws.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;

import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class CancelAttendanceCallback extends JsonResponseHandler {

    final DepartureListFragment owner;
    final int position;
    final int action;

    CancelAttendanceCallback(final DepartureListFragment owner, final Context context, final int position, final int action) {
        super(context);
        this.owner = owner;
        this.position = position;
        this.action = action;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Leave state is reset for every action; action 2 also lowers the leave-out count, and
        // action 3 also clears the absence flag and lowers the absent count.
        owner.children.get(position).setLeaveState(0);
        if (action == 2) {//取消离园
            owner.host.entranceData.setLeaveout(owner.host.entranceData.getLeaveout() - 1);
            owner.children.get(position).setLeaveState(0);
        } else if (action == 3) {//取消请假
            owner.children.get(position).setAbbsentState(0);
            owner.host.entranceData.setAbsent(owner.host.entranceData.getAbsent() - 1);

        }
        // The redraw runs for every action value, including values other than 2 and 3.
        owner.host.lazyLoad();
    }
}
