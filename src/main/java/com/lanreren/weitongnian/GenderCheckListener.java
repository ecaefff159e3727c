/*
 * Keeps AddChildActivity.gender matched to the gender radio group, storing "0" for the boy button
 * and "1" for the girl button.
 */
package com.lanreren.weitongnian;

import android.widget.RadioGroup;

import com.cloudiyta.app.weitongnian.teacher.R;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final AddChildActivity activity;

    GenderCheckListener(AddChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_gender_boy:
                activity.gender = "0";
                break;
            case R.id.radio_gender_girl:
                activity.gender = "1";
                break;
            // Any other id, including -1 when the group is cleared, leaves the previous gender
            // value as it was.
            default:
                break;
        }
    }
}
