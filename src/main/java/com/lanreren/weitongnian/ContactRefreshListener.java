/*
 * Reloads ContactActivity's parent list whenever the user pulls the single-direction list to
 * refresh.
 */
package com.lanreren.weitongnian;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class ContactRefreshListener implements OnRefreshListener<ListView> {
	final ContactActivity activity;

	ContactRefreshListener(ContactActivity contactActivity) {
		activity = contactActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// This listener only triggers the load; ending the refresh animation is left to whatever
		// handles the reply.
		activity.loadParents();
	}
}
