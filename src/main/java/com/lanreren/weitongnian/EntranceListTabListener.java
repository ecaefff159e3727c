/*
 * Selection listener for the entrance log pager whose onSelected does nothing, so switching pages
 * needs no extra work.
 */
package com.lanreren.weitongnian;

import com.zhaojin.myviews.TagViewPager.OnSelectedListoner;

class EntranceListTabListener implements OnSelectedListoner {
    final EntranceListActivity activity;

    EntranceListTabListener(EntranceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {}
}
