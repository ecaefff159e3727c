/*
 * Handles a successful mark-arrived response by updating local state instead of reloading. The
 * child at position becomes arrived and the parent's arrive count goes up by one. The parent then
 * refreshes its tabs and counts. position is resolved against the list as it stands when the
 * response arrives.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;

import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class ArriveResponseListener extends JsonResponseHandler
{

    final ArrivalListFragment owner;
    final int position;

    ArriveResponseListener(ArrivalListFragment fragment, Context context, int position)
    {
        super(context);
        owner = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess(JSONObject response) {
        owner.children.get(position).setArriveState(1);
        owner.parentFragment.entranceData.setArrive(owner.parentFragment.entranceData.getArrive() + 1);
        owner.parentFragment.lazyLoad();
    }

}
