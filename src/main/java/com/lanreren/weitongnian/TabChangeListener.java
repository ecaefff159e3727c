package com.lanreren.weitongnian;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.fragment.SchoolIntroFragment;
import com.lanreren.weitongnian.fragment.SchoolPhotosFragment;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.myviews.MyFragmentLayout_line.ChangeFragmentListener;

/**
 * Recolours the old and new tabs and swaps their icons. tabIcons[i][0] is used for the selected
 * tab and tabIcons[i][1] for the deselected one.
 */
class TabChangeListener implements ChangeFragmentListener {
	final AboutSchoolActivity AboutSchoolActivity;

	TabChangeListener(AboutSchoolActivity aboutSchoolActivity) {
		AboutSchoolActivity = aboutSchoolActivity;
	}

	@Override
	public void change(int oldIndex, int newIndex, View oldView, View newView) {
		((TextView) oldView.findViewById(R.id.tab_text))
				.setTextColor(0xff363636);
		((ImageView) oldView.findViewById(R.id.tab_img))
				.setImageResource(AboutSchoolActivity.tabIcons[oldIndex][1]);
		((TextView) newView.findViewById(R.id.tab_text))
				.setTextColor(0xff0aaa7b);
		((ImageView) newView.findViewById(R.id.tab_img))
				.setImageResource(AboutSchoolActivity.tabIcons[newIndex][0]);
		// Tabs 2 and 0 are only notified once schoolData has loaded. Before that, selecting them
		// changes only their colours and icons.
		if (newIndex == 2 && AboutSchoolActivity.schoolData != null) {
			((SchoolPhotosFragment) AboutSchoolActivity.fragments
					.get(newIndex)).onSelected(newIndex);
		}
		if (newIndex == 0 && AboutSchoolActivity.schoolData != null) {
			((SchoolIntroFragment) AboutSchoolActivity.fragments
					.get(newIndex)).onSelected(newIndex);
		}
	}
}
