/*
 * Opens the comment dialog for the post at the position captured when the row was bound. A post
 * still marked temp, that is still being published, gets a wait toast instead.
 */
package com.lanreren.weitongnian.adapter;

import android.view.View;
import android.widget.Toast;

class CommentButtonClickListener implements View.OnClickListener{

    final ClassGroupAdapter adapter;
    final int position;
    CommentButtonClickListener(ClassGroupAdapter adapter, int position){
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.groups.get(position).isTemp()==false){
            adapter.showCommentDialog(position);
        }else{
            Toast.makeText(adapter.context, "正在发布中,请稍后", Toast.LENGTH_SHORT).show();
        }
    }
}
