package com.lanreren.weitongnian.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one contact row, kept in the view tag.
 */
class ContactHolder {
    TextView name;
    ImageView avatar;
    Button viewButton;
    TextView className;
}
