/*
 * After the server accepts a comment, adds it to the local post at position without reloading. The
 * new Comment has the current user's nickname and uid, the typed content and type 1. The post's
 * comment count goes up by one, e.g. from 2 to 3.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ClassGroupData;
import com.lanreren.weitongnian.util.JsonResponseHandler;

import org.json.JSONObject;

class AddCommentCallback extends JsonResponseHandler{

    final ClassGroupAdapter adapter;
    final String content;
    final int position;
    AddCommentCallback(ClassGroupAdapter adapter,Context context,String content,int position){
        super(context);
        this.adapter=adapter;
        this.content=content;
        this.position=position;
    }

    @Override
    public void onSuccess(JSONObject response) {
            ClassGroupData.Comment comment = new ClassGroupData.Comment();
            comment.setSenderName(MainActivity.currentUser.getNickName());
            comment.setContent(content);
            comment.setType(1);
            comment.setSenderUid(MainActivity.currentUser.getUid());
            adapter.groups.get(position).getComment().add(comment);
            adapter.groups.get(position).setCommentNum(adapter.groups.get(position).getCommentNum() + 1);
            // Drops the post's stored comment view before the adapter redraws the list.
            adapter.groups.get(position).setCommentView(null);
            adapter.notifyDataSetChanged();
    }
}
