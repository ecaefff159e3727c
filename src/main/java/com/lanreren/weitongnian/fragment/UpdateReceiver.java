/*
 * On every broadcast it is registered for, it clears groupAddedLocally and reloads the class group
 * list from the first page, so pull-down reloads work again.
 */
package com.lanreren.weitongnian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateReceiver extends BroadcastReceiver {
    final ClassGroupFragment owner;

    UpdateReceiver(final ClassGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.groupAddedLocally = false;
        owner.loadPage(1);
    }
}
