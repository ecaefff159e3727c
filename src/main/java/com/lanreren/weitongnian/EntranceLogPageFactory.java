/*
 * Creates each week page of the entrance log pager, drawing cached data when it exists and
 * otherwise requesting it.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.view.ViewGroup;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.myviews.TagViewPager.OnGetView;

class EntranceLogPageFactory implements OnGetView {
    final EntranceListActivity activity;

    EntranceLogPageFactory(EntranceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(ViewGroup v, int position) {
        View view = View.inflate(activity, R.layout.page_entrance_log_table,
                null);
        v.addView(view);

        // entranceLogs is keyed by page position; a page already seen is bound again from it
        // without another loadWeekData request.
        if (activity.entranceLogs.containsKey(position)) {
            activity.bindWeekView(view, position);
        } else {
            activity.loadWeekData(view, position);
        }

        return view;
    }
}
