/*
 * Confirm button listener for the comment dialog. It shows a toast when the text is empty or
 * longer than 200 characters. Otherwise it posts the text for the post at position and closes the
 * dialog.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class CommentConfirmListener implements View.OnClickListener{

    final ClassGroupAdapter adapter;
    final EditText input;
    final int position;
    final Dialog dialog;

    CommentConfirmListener(ClassGroupAdapter adapter,EditText input,int position,Dialog dialog){
        this.adapter=adapter;
        this.input=input;
        this.position=position;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        if(input.getText().toString().equals("")){
            Toast.makeText(adapter.context, "请输入评论内容", Toast.LENGTH_SHORT).show();
        }else if(input.getText().toString().length()>200){
            Toast.makeText(adapter.context, "评论不能超过200个字", Toast.LENGTH_SHORT).show();
        }else{
            adapter.postComment(input.getText().toString(),position);
            dialog.dismiss();
        }
    }
}
