/*
 * Cached views of one video row, filled once per inflated row by VideoListAdapter.
 */
package com.lanreren.weitongnian.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class VideoHolder
{
	TextView date;
	TextView name;
	TextView time;
	TextView dateText;
	TextView status;
	ImageView playingIcon;
	View backLayout;
}
