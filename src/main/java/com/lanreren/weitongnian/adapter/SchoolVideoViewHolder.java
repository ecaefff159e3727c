/*
 * Caches one feed row's preview, play icon, title, time, count and preview-area views.
 */
package com.lanreren.weitongnian.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SchoolVideoViewHolder {
	ImageView preview;
	ImageView playIcon;
	TextView title;
	TextView time;
	TextView count;
	View layout;
}
