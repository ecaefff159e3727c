/*
 * Caches a row's label view so rebinding skips findViewById.
 */
package com.lanreren.weitongnian.adapter;

import android.widget.TextView;

class CameraMenuViewHolder {
	TextView label;


}
