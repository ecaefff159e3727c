/*
 * Handles a tap on a row's comment input: posts still marked temporary get a short toast, and
 * otherwise the adapter's comment dialog opens.
 */
package com.lanreren.weitongnian.adapter;

import android.view.View;
import android.widget.Toast;

class CommentInputClickListener implements View.OnClickListener {
    final  ClassGroupAdapter adapter;
    final int position;

    CommentInputClickListener(ClassGroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Posts still being published cannot take comments yet.
        if (adapter.groups.get(position).isTemp()) {
            Toast.makeText(adapter.context, "正在发布中,请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when the temp flag, read at click time rather than bind time, is false.
        adapter.showCommentDialog(position);
    }



}
