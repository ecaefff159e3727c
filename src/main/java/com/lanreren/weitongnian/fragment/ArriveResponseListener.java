package com.lanreren.weitongnian.fragment;

import android.content.Context;

import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class ArriveResponseListener extends JsonResponseHandler
{

    final ArrivalListFragment owner;
    final int position;

    ArriveResponseListener(ArrivalListFragment arrivallistfragment, Context context, int i)
    {
        super(context);
        owner = arrivallistfragment;
        position = i;
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        // position was captured when the request was sent. Marks the child arrived and adds one to
        // arrive locally, then redraws without refetching.
        owner.children.get(position).setArriveState(1);
        owner.parentFragment.entranceData.setArrive(owner.parentFragment.entranceData.getArrive() + 1);
        owner.parentFragment.lazyLoad();
    }

}
