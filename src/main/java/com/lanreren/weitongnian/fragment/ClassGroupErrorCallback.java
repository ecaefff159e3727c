/*
 * Handles a Volley network failure for a class group page. It hides the loading view, ends any
 * pull refresh, and shows the empty cover only when no groups are held. It leaves dataLoaded
 * unchanged, so the next selection retries.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.ErrorListener;

class ClassGroupErrorCallback extends ErrorListener {
    final ClassGroupFragment owner;

    ClassGroupErrorCallback(final ClassGroupFragment owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onVolleyError(VolleyError error) {

        owner.loadingView.setVisibility(View.GONE);

        owner.listView.onRefreshComplete();

        if (owner.groups.size() == 0) {
            owner.emptyView.setVisibility(View.VISIBLE);
        } else {
            owner.emptyView.setVisibility(View.GONE);
        }
    }
}
