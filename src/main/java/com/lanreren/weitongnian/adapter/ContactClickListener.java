/*
 * Opens the entrance list for one contact. On click it puts that contact in the intent extra
 * "data" and records its position in the adapter's selectedPosition. It then starts
 * EntranceListActivity for a result, with request code 2, through the adapter's context.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanreren.weitongnian.EntranceListActivity;

import java.io.Serializable;

class ContactClickListener implements View.OnClickListener {
    private final ContactAdapter adapter;
    private final int            position;

    ContactClickListener(final ContactAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), EntranceListActivity.class);
        // The cast requires ContactData to be Serializable so that it can travel in the intent.
        intent.putExtra("data", (Serializable) this.adapter.contacts.get(this.position));
        // Recorded before launch, so selectedPosition names this contact while
        // EntranceListActivity is open.
        this.adapter.selectedPosition = this.position;
        ((Activity) this.adapter.context).startActivityForResult(intent, 2);
    }
}
