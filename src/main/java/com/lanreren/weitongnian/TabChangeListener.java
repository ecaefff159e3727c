/*
 * Restyles AboutSchoolActivity's tab bar on each switch and notifies the intro or photos fragment
 * once school data has loaded.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.fragment.SchoolIntroFragment;
import com.lanreren.weitongnian.fragment.SchoolPhotosFragment;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.myviews.MyFragmentLayout_line.ChangeFragmentListener;

class TabChangeListener implements ChangeFragmentListener {
	final AboutSchoolActivity activity;

	TabChangeListener(AboutSchoolActivity aboutSchoolActivity) {
		activity = aboutSchoolActivity;
	}

	/**
	 * Column 0 of tabIcons holds the selected icon and column 1 the unselected one. The colours
	 * are ARGB ints: 0xff363636 for the old tab and 0xff0aaa7b for the new one.
	 */
	@Override
	public void change(int oldIndex, int newIndex, View oldView, View newView) {
		((TextView) oldView.findViewById(R.id.tab_text))
				.setTextColor(0xff363636);
		((ImageView) oldView.findViewById(R.id.tab_img))
				.setImageResource(activity.tabIcons[oldIndex][1]);
		((TextView) newView.findViewById(R.id.tab_text))
				.setTextColor(0xff0aaa7b);
		((ImageView) newView.findViewById(R.id.tab_img))
				.setImageResource(activity.tabIcons[newIndex][0]);
		// Tab 2 is the photos fragment and tab 0 the intro fragment. Both are skipped until
		// AboutSchoolCallback sets schoolData, and tab 1 gets no call here.
		if (newIndex == 2 && activity.schoolData != null) {
			((SchoolPhotosFragment) activity.fragments
					.get(newIndex)).onSelected(newIndex);
		}
		if (newIndex == 0 && activity.schoolData != null) {
			((SchoolIntroFragment) activity.fragments
					.get(newIndex)).onSelected(newIndex);
		}
	}
}
