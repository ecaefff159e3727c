/*
 * Opens the role popup for the first parent: it records roleText1 in selectedRoleText, hides the
 * keyboard, then shows the popup below the first role view, offset by -2 pixels on each axis.
 */
package com.lanreren.weitongnian;

import android.view.View;

import com.cloudiyta.app.weitongnian.teacher.R;

class ParentRoleFirstClickListener implements View.OnClickListener {
    final EditChildParentsActivity activity;
    ParentRoleFirstClickListener(EditChildParentsActivity activity) {
        this.activity = activity;
    }
    public void onClick(View v) {
        activity.selectedRoleText = activity.roleText1;
        activity.hideKeyboard();
        activity.rolePopup.showAsDropDown(activity.findViewById(R.id.child_parent_role1),
                -2, -2);
    }
}
