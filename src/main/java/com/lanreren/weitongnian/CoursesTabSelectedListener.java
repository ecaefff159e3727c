/*
 * Keeps the day buttons in step with the selected course page, and records the page index before
 * asking the activity to reset.
 */
package com.lanreren.weitongnian;

import com.zhaojin.myviews.TagViewPager.OnSelectedListoner;

class CoursesTabSelectedListener implements OnSelectedListoner {
    final CoursesActivity activity;
    CoursesTabSelectedListener(CoursesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {

        // Only the button whose index equals the page is selected; an index past the end of the
        // array selects none.
        for (int i = 0; i < activity.dayButtons.length; i++) {
            if (index == i) {
                activity.dayButtons[i].setSelected(true);
            } else {
                activity.dayButtons[i].setSelected(false);
            }
        }

        activity.currentIndex = index;
        activity.reset();

    }

}
