/*
 * Highlights the weekday button that matches the selected diet page and clears the rest; unlike
 * the course listener, it stores no index and triggers no reload.
 */
package com.lanreren.weitongnian;

import com.zhaojin.myviews.TagViewPager.OnSelectedListoner;

class DietTabSelectedListener implements OnSelectedListoner {
    final DietActivity activity;

    DietTabSelectedListener(DietActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        for (int i = 0; i < activity.weekdayBtns.length; i++) {
            if (i == index) {
                activity.weekdayBtns[i].setSelected(true);
            } else {
                activity.weekdayBtns[i].setSelected(false);
            }
        }
    }

}
