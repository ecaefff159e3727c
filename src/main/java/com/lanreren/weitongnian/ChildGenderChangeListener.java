/*
 * Mirrors the gender radio group into EditChildActivity, keeping the child object's numeric gender
 * and the activity's string copy in step.
 */
package com.lanreren.weitongnian;

import android.widget.RadioGroup;

import com.cloudiyta.app.weitongnian.teacher.R;

class ChildGenderChangeListener implements RadioGroup.OnCheckedChangeListener {
    final EditChildActivity activity;
    ChildGenderChangeListener(EditChildActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Boy maps to 0 and girl to 1 in both places; any other checked id, including -1 after
        // clearCheck, changes nothing.
        switch (checkedId) {
            case R.id.radio_gender_boy:
                activity.child.setGender(0);
                activity.gender = "0";
                break;
            case R.id.radio_gender_girl:
                activity.child.setGender(1);
                activity.gender = "1";
                break;
        }
    }
}
