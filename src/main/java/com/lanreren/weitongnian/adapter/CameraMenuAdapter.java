/*
 * Feeds a list or grid with one text row per string in the given array. Recycled rows reuse a
 * holder stored in the view's tag, so each label lookup happens once per inflated row.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;

public class CameraMenuAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, not copied; a null array makes getCount throw a NullPointerException.
	 */
	private String[] items;

	public CameraMenuAdapter(Context context, String[] names) {
		this.context = context;
		this.items = names;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CameraMenuViewHolder holder;
		// A null convertView means there is no row to recycle; otherwise the holder stored in its
		// tag is reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_camera, null);

			holder = new CameraMenuViewHolder();
			holder.label = (TextView) convertView
					.findViewById(R.id.main_camera_item_text);
			convertView.setTag(holder);
		} else {
			holder = (CameraMenuViewHolder) convertView.getTag();
		}

		holder.label.setText(items[position]);

		return convertView;
	}
}
