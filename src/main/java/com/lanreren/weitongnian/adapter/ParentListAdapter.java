/*
 * Backs a list with one plain TextView per parent and no layout file. Recycled rows are reused, so
 * styling happens only when a row is first created, and the text is set on every bind.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.NotifyDeliveryData;

import java.util.List;

/**
 * Rows of a child's parents, each "role: phone", built in code.
 */
public class ParentListAdapter extends BaseAdapter {

	private final Context context;
	private final List<NotifyDeliveryData.Parents> parents;

	public ParentListAdapter(Context context, List<NotifyDeliveryData.Parents> parents) {
		this.context = context;
		this.parents = parents;
	}

	@Override
	public int getCount() {
		return parents.size();
	}

	@Override
	public Object getItem(int position) {
		return parents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every row this adapter returns is a TextView it built itself.
		TextView row = (TextView) convertView;
		if (row == null) {
			// 16dp of padding around an 18sp line
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			row = new TextView(context);
			row.setPadding(padding, padding, padding, padding);
			row.setTextSize(18);
			row.setTextColor(0xff333333);
		}
		// A null role or phone prints as "null" through string concatenation.
		row.setText(parents.get(position).getRole() + ": " + parents.get(position).getPhone());
		return row;
	}

}
