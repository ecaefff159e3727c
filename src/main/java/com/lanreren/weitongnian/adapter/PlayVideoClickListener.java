/*
 * Opens the video player for a post, passing the post's video value as the "url" extra. While the
 * post is still being published, the listener only shows a toast and starts nothing. The activity
 * is started from the adapter's context.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lanreren.weitongnian.PlayVideoActivity;

class PlayVideoClickListener implements View.OnClickListener{

    final ClassGroupAdapter adapter;
    final int position;
    PlayVideoClickListener(ClassGroupAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.groups.get(position).isTemp()){
            Toast.makeText(adapter.context,"正在发布中,请稍后",Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent(adapter.context,PlayVideoActivity.class);
            intent.putExtra("url",adapter.groups.get(position).getVideo());
            adapter.context.startActivity(intent);
        }
    }
}
