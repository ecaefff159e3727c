/*
 * Handles a successful reply to the request posted by DepartureListFragment.addLeave: it marks the
 * child at the saved position as left, adds one to the host's leave-out count and asks the host to
 * redraw.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;

import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class AddLeaveCallback extends JsonResponseHandler {

    final DepartureListFragment owner;
    final int position;

    AddLeaveCallback(final DepartureListFragment owner, final Context context, final int position) {
        super(context);
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        owner.children.get(position).setLeaveState(1);
        owner.host.entranceData.setLeaveout(owner.host.entranceData.getLeaveout() + 1);
        owner.host.lazyLoad();
    }
}
