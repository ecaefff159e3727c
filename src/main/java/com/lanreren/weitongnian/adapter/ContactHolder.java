package com.lanreren.weitongnian.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of one contact row, stored as the row's tag.
 */
class ContactHolder
{
	View letterLayout;
	TextView capitalText;
	ImageView iconView;
	TextView nameText;
	TextView roleText;
}
