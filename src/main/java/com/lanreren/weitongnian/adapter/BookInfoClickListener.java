/*
 * Opens BookInfoActivity for one row of BookListAdapter with request code 2. It passes the row's
 * ContactData as the "data" extra and records the row in adapter.clickedPosition, so the result
 * can be matched back to that row.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanreren.weitongnian.BookInfoActivity;

import java.io.Serializable;

class BookInfoClickListener implements View.OnClickListener {
    final BookListAdapter adapter;
    final int position;

    BookInfoClickListener(BookListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), BookInfoActivity.class);
        intent.putExtra("data", (Serializable) adapter.books.get(position));
        adapter.clickedPosition = position;
        ((Activity) adapter.context).startActivityForResult(intent, 2);
    }
}
