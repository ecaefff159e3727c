/*
 * Caches one tag row's picture and name views for reuse.
 */
package com.lanreren.weitongnian.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NewBookViewHolder {
	ImageView icon;
	TextView text;

}
