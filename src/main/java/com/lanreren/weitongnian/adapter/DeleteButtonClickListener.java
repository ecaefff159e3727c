/*
 * Hands a delete tap on one post to the adapter's showDeleteDialog at the bound position. Unlike
 * the comment listeners, it does not check isTemp.
 */
package com.lanreren.weitongnian.adapter;

import android.view.View;

class DeleteButtonClickListener implements View.OnClickListener{

    final ClassGroupAdapter adapter;
    final int position;
    DeleteButtonClickListener(ClassGroupAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        adapter.showDeleteDialog(position);
    }
}
