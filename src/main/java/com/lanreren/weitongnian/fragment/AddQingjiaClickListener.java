/*
 * Opens AddQingjiaActivity when the add button is tapped, after pointing host.selectedChildren at
 * the host's full children list.
 */
package com.lanreren.weitongnian.fragment;

import android.content.Intent;
import android.view.View;

import com.lanreren.weitongnian.AddQingjiaActivity;

class AddQingjiaClickListener implements View.OnClickListener {
    final QingjiaFragment owner;

    AddQingjiaClickListener(QingjiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), AddQingjiaActivity.class);
        owner.host.selectedChildren = owner.host.children;
        // Started on the activity with request code 12, so the result goes to the activity's
        // onActivityResult, not the fragment's.
        owner.getActivity().startActivityForResult(intent, 12);
    }
}
