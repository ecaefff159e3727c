package com.lanreren.weitongnian.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one contact row, cached in the row's tag by ClassChildAdapter.
 */
class ContactViewHolder {
    View capitalContainer;
    TextView capital;
    ImageView icon;
    TextView childName;
    TextView gender;
}
