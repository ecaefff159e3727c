/*
 * Opens NewBookActivity for one row of BookListAdapter with request code 1. It passes the row's
 * ContactData as the "data" extra and stores the row index in adapter.clickedPosition before the
 * activity starts.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanreren.weitongnian.NewBookActivity;

import java.io.Serializable;

class NewBookClickListener implements View.OnClickListener {
    final BookListAdapter adapter;
    final int position;

    NewBookClickListener(BookListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), NewBookActivity.class);
        intent.putExtra("data", (Serializable) adapter.books.get(position));
        adapter.clickedPosition = position;
        ((Activity) adapter.context).startActivityForResult(intent, 1);
    }
}
