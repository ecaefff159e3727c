/*
 * Any click drops the tag popup down below the new_book_tag_layout view, with no horizontal or
 * vertical offset.
 */
package com.lanreren.weitongnian;

import android.view.View;

import com.cloudiyta.app.weitongnian.teacher.R;

class TagFieldClickListener implements View.OnClickListener {
	
	final NewBookActivity activity;
	
	TagFieldClickListener(NewBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tagPopup.showAsDropDown(activity.findViewById(R.id.new_book_tag_layout), 0, 0);
	}
}
