package com.lanreren.weitongnian.fragment;

import android.view.View;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.myviews.MyFragmentLayout_line;

import java.util.Date;

class ClassTabChangeListener implements MyFragmentLayout_line.ChangeFragmentListener
{
    final EntranceClassFragment owner;

    ClassTabChangeListener(EntranceClassFragment fragment)
    {
        super();
        owner = fragment;
    }

    /**
     * to is the newly selected tab, from the previous one: the old tab is dimmed and the new one
     * highlighted.
     */
    @Override
    public void change(int from, int to, View fromView, View toView) {
        ((TextView) fromView.findViewById(R.id.tab_text)).setTextColor(0xa0000000);
        ((TextView) toView.findViewById(R.id.tab_text)).setTextColor(0xff0aaa7b);
        // On tab 2 the add control is shown only when the selected date is today.
        if (to == 2) {
            ((QingjiaFragment) owner.fragments.get(2)).setAddVisible(owner.selectedDate.equals(owner.dateFormat.format(new Date())));
        }
    }
}
