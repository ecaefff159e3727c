/*
 * Deletes a post after confirmation: the adapter deletes it by id, then it is removed from the
 * local list at once, the list is redrawn and the dialog closed.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * 删除消息确定监听器
 */
class DeleteItemConfirmListener implements View.OnClickListener {

    final ClassGroupAdapter adapter;
    final int position;
    final Dialog dialog;

    DeleteItemConfirmListener(ClassGroupAdapter adapter,int position,Dialog dialog){
        this.adapter=adapter;
        this.position=position;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        // The id is read before the removal, because afterwards position points at a different
        // post.
        adapter.deleteMessage(adapter.groups.get(position).getId());
        adapter.groups.remove(position);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
