/*
 * Grid adapter that shows each child's name in a cell whose background reflects attendance. The
 * type given at construction picks which state is read: 2 reads the going state, and any other
 * value reads the coming state. States 1, 2 and 3 map to three backgrounds, and a selected child
 * then gets the selection background instead.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.ChildEntranceData.Data;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.util.List;

public class ChildAttendanceAdapter extends BaseAdapter
{

	private Context context;
	private List<Data> children;
	private int type;

	public ChildAttendanceAdapter(Context context, List<Data> children, int type)
	{
		this.context = context;
		this.children = children;
		this.type = type;
	}

	@Override
	public int getCount()
	{

		return children.size();
	}

	@Override
	public Object getItem(int position)
	{

		return children.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		if (convertView == null)
		{
			// The inflated root is cast to a TextView when the name is set, so the item layout's
			// root must be a TextView.
			convertView = View.inflate(context, R.layout.item_entrance_grid, null);
		}

		// For a state outside 1 to 3 no background is set, so a recycled cell keeps the background
		// it had before.
		if (type == 2)
		{// go
			switch (children.get(position).getGoState())
			{// 1 出勤 2 未出勤 3 请假(离校)
			case 1:
				convertView.setBackgroundResource(R.drawable.shape_come_bg);
				break;
			case 2:
				convertView.setBackgroundResource(R.drawable.shape_uncome_bg);
				break;
			case 3:
				convertView.setBackgroundResource(R.drawable.shape_qingjia_bg);
				break;
			}

		}
		else
		{// come
			switch (children.get(position).getComeState())
			{// 1 出勤 2 未出勤 3 请假(离校)
			case 1:
				convertView.setBackgroundResource(R.drawable.shape_come_bg);
				break;
			case 2:
				convertView.setBackgroundResource(R.drawable.shape_uncome_bg);
				break;
			case 3:
				convertView.setBackgroundResource(R.drawable.shape_qingjia_bg);
				break;
			}
		}
		
		if(children.get(position).isSelect())
		{
			convertView.setBackgroundResource(R.drawable.shape_select_bg);
		}

		((TextView) convertView).setText(children.get(position).getChildName());

		return convertView;
	}

}
