/*
 * Caches the views of one notification row, including the delivery area, its count text and the
 * round avatar.
 */
package com.lanreren.weitongnian.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanreren.weitongnian.view.CircleImageView;

class NotifyViewHolder {
	TextView deliveryCount;
	RelativeLayout layout;
	TextView title;
	TextView time;
	TextView content;
	ImageView photo;
	CircleImageView avatar;
	TextView source;

}
