/*
 * Holds the cached views of a contact row; ContactListAdapter sets letterLayout, capitalText,
 * iconView, nameText and roleText.
 */
package com.lanreren.weitongnian.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ContactHolder {
    TextView name;
    ImageView avatar;
    Button viewButton;
    TextView className;
	View letterLayout;
	TextView capitalText;
	ImageView iconView;
	TextView nameText;
	TextView roleText;
}
