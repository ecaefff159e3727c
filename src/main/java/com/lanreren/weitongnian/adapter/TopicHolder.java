/*
 * Cached name, description, progress and score views of one topic row.
 */
package com.lanreren.weitongnian.adapter;

import android.widget.TextView;

class TopicHolder
{
	TextView nameText;
	TextView descText;
	TextView progressText;
	TextView scoreText;
	
}
