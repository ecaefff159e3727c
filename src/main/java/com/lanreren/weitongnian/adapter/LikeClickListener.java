/*
 * Toggles the current user's like on one post. Posts still being published only get a toast.
 * Otherwise the like flag, liker list and count change locally, the list is redrawn, and then
 * toggleLike is called for the position.
 */
package com.lanreren.weitongnian.adapter;

import android.view.View;
import android.widget.Toast;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ClassGroupData;

class LikeClickListener implements View.OnClickListener {

    final ClassGroupAdapter adapter;
    final int position;
    LikeClickListener(ClassGroupAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.groups.get(position).isTemp()){
            Toast.makeText(adapter.context,"正在发布中,请稍后",Toast.LENGTH_SHORT).show();
        }else{

            // isLiker 0 means not yet liked, so the user is added as a liker and the count rises
            // by one, e.g. from 4 to 5.
            if(adapter.groups.get(position).getIsLiker()==0){
                adapter.groups.get(position).setIsLiker(1);
                ClassGroupData.Liker liker = new ClassGroupData.Liker();
                liker.setNickName(MainActivity.currentUser.getNickName());
                liker.setUid(MainActivity.currentUser.getUid());
                adapter.groups.get(position).getLikerList().add(liker);
                adapter.groups.get(position).setLikerNum(adapter.groups.get(position).getLikerNum() + 1);
            }else{
                adapter.groups.get(position).setIsLiker(0);
                // Looks up the current user's entry in the liker list by uid and removes it.
                for(int i=0;i<adapter.groups.get(position).getLikerList().size();i++){
                    if(adapter.groups.get(position).getLikerList().get(i).getUid().equals(MainActivity.currentUser.getUid())){
                        adapter.groups.get(position).getLikerList().remove(adapter.groups.get(position).getLikerList().get(i));
                    }
                }
                // The count drops by one whether or not a matching liker entry was found.
                adapter.groups.get(position).setLikerNum(adapter.groups.get(position).getLikerNum() - 1);
            }

            adapter.notifyDataSetChanged();
            adapter.toggleLike(position);
        }
    }
}
