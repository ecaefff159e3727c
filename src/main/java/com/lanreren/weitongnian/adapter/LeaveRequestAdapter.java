/*
 * Lists leave requests, one row per item in the given list. Each row shows the request's name, its
 * date and a note line. Row views are recycled through a holder stored in the view's tag.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.QingjiaData;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.util.ArrayList;

public class LeaveRequestAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, not copied, so getCount and getView read whatever the caller's list holds
	 * when they run.
	 */
	private ArrayList<QingjiaData> requestList;
	public LeaveRequestAdapter(Context context, ArrayList<QingjiaData> list) {
		this.context = context;
		this.requestList = list;
	}

	@Override
	public int getCount() {
		return requestList.size();
	}

	@Override
	public Object getItem(int position) {
		return requestList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LeaveRequestViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_qingjia_list, null);

			holder = new LeaveRequestViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.textView_name);
			holder.date = (TextView) convertView.findViewById(R.id.textView_time);
			holder.memo = (TextView) convertView.findViewById(R.id.textView_memo);
			convertView.setTag(holder);
		} else {
			holder = (LeaveRequestViewHolder) convertView.getTag();
		}

		holder.name.setText(requestList.get(position).getName());
		// The note gets a fixed label prefix; a null memo shows as the text "null" after it,
		// through string concatenation.
		holder.memo.setText("备注: " + requestList.get(position).getMemo());
		holder.date.setText(requestList.get(position).getDate());
		return convertView;
	}

}
