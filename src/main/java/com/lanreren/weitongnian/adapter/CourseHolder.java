/*
 * Caches the time, name and container views of one course row.
 */
package com.lanreren.weitongnian.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class CourseHolder{
	TextView time;
	TextView name;
	LinearLayout container;
}
