/*
 * Caches the name, note and date views of one leave row.
 */
package com.lanreren.weitongnian.adapter;

import android.widget.TextView;

class LeaveRequestViewHolder {
	TextView name;
	TextView memo;
	TextView date;

}
