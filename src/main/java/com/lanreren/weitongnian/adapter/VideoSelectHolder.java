package com.lanreren.weitongnian.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder，用于选择视频时显示
 * 
 *
 */
class VideoSelectHolder {
	
	/**
	 * 视频缩略图
	 */
	ImageView image;
	
	/**
	 * 视频名称
	 */
	TextView name;

}
