package com.lanreren.weitongnian.adapter;

import android.widget.TextView;

/**
 * 监控点Holder
 * 
 *
 */
class CameraHolder {
	/**
	 * 监控点的名称
	 */
	TextView nameView;
}
