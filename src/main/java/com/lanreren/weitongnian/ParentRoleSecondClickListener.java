/*
 * Opens the role popup for the second parent: it records roleText2 in selectedRoleText, hides the
 * keyboard, then shows the popup below the second role view, offset by -2 pixels on each axis.
 */
package com.lanreren.weitongnian;

import android.view.View;

import com.cloudiyta.app.weitongnian.teacher.R;

class ParentRoleSecondClickListener implements View.OnClickListener {
    final EditChildParentsActivity activity;
    ParentRoleSecondClickListener(EditChildParentsActivity activity) {
        this.activity = activity;
    }
    public void onClick(View v) {
        activity.selectedRoleText = activity.roleText2;
        activity.hideKeyboard();
        activity.rolePopup.showAsDropDown(activity.findViewById(R.id.child_parent_role2),
                -2, -2);
    }
}
