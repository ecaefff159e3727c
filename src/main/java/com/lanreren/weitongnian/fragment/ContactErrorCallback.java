/*
 * Handles a Volley network failure for the contact list: it sets dataLoaded, hides the loading
 * view, ends the pull refresh, and shows the empty cover only when no contacts are held.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.ErrorListener;

class ContactErrorCallback extends ErrorListener {
    final ContactFragment owner;

    ContactErrorCallback(final ContactFragment owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onVolleyError(VolleyError error) {
        // Because dataLoaded is set even on failure, later loadContacts calls leave the loading
        // view hidden and rely on the pull header's spinner.
        owner.dataLoaded = true;

        owner.loadingView.setVisibility(View.GONE);

        owner.listView.onRefreshComplete();

        if (owner.contacts.size() == 0) {
            owner.emptyView.setVisibility(View.VISIBLE);
        } else {
            owner.emptyView.setVisibility(View.GONE);
        }
    }
}
