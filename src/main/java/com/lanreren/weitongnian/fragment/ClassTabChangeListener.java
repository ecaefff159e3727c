package com.lanreren.weitongnian.fragment;

import android.view.View;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.myviews.MyFragmentLayout_line;

import java.util.Date;

class ClassTabChangeListener implements MyFragmentLayout_line.ChangeFragmentListener
{
    final EntranceClassFragment owner;

    ClassTabChangeListener(EntranceClassFragment entranceclassfragment)
    {
        super();
        owner = entranceclassfragment;
    }

    /**
     * j is the newly selected tab, i the previous one: the old tab is dimmed and the new one
     * highlighted.
     */
    @Override
    public void change(int i, int j, View view, View view1) {
        ((TextView) view.findViewById(R.id.tab_text)).setTextColor(0xa0000000);
        ((TextView) view1.findViewById(R.id.tab_text)).setTextColor(0xff0aaa7b);
        // On tab 2 the add control is shown only when the selected date is today.
        if (j == 2) {
            ((QingjiaFragment) owner.fragments.get(2)).setAddVisible(owner.selectedDate.equals(owner.dateFormat.format(new Date())));
        }
    }
}
