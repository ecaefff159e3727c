/*
 * Caches a delivery row's status icon, name and status text, plus the adapter that created it.
 */
package com.lanreren.weitongnian.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class NotifyDeliveryViewHolder {

	final NotifyDeliveryAdapter adapter;
	public ImageView image;
	public TextView name;
	public TextView content;

	public NotifyDeliveryViewHolder(NotifyDeliveryAdapter adapter) {
		this.adapter = adapter;
	}
}
