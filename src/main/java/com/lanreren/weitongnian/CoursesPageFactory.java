/*
 * Builds each course pager page as a full-size ListView backed by a CourseListAdapter over that
 * position's course list.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;

import com.lanreren.weitongnian.adapter.CourseListAdapter;
import com.zhaojin.myviews.TagViewPager.OnGetView;

class CoursesPageFactory implements OnGetView {
    final CoursesActivity activity;
    CoursesPageFactory(CoursesActivity activity) {
        this.activity = activity;
    }
    @Override
    public View getView(ViewGroup container, int position) {
        ListView listView = new ListView(container.getContext());
        listView.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.MATCH_PARENT));
        // Requires activity.courses to be loaded already; position selects which list from
        // CoursesData this page shows.
        listView.setAdapter(new CourseListAdapter(activity, activity.courses
                .getList(position)));
        container.addView(listView);
        return listView;
    }
}
