/*
 * Lists courses as rows of a time range and a name, reusing inflated rows through the CourseHolder
 * kept in each row's tag. Rows alternate between two background colors by position parity.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.CoursesData.Course;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.util.List;

public class CourseListAdapter extends BaseAdapter
{
	private List<Course> courses;
	private Context context;
	
	public CourseListAdapter(Context context, List<Course> courses)
	{
		this.context = context;
		this.courses = courses;
	}

	@Override
	public int getCount()
	{
		return courses.size();
	}

	@Override
	public Object getItem(int position)
	{
		return courses.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		CourseHolder holder = null;
		
		if(convertView == null)
		{
			convertView = View.inflate(context, R.layout.page_courses_list, null);
			holder = new CourseHolder();
			holder.time = ((TextView)convertView.findViewById(R.id.time));
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.container = (LinearLayout)convertView.findViewById(R.id.lin);
			convertView.setTag(holder);
			
		}else{
			holder  = (CourseHolder)convertView.getTag();
		}
		
		// Both branches set a color, so a recycled row never keeps the stripe of its previous
		// position; for example, positions 1 and 3 take the first color, and positions 0 and 2
		// take the second.
		if(position%2 != 0){
			holder.container.setBackgroundColor(0xfff0f0f0);
		}else{
			holder.container.setBackgroundColor(0xffffffff);
		}
		
		// Start and end are joined by a tilde; for example, start "08:00" and end "09:00" give
		// "08:00~09:00".
		holder.time.setText(courses.get(position).getStartTime() + "~" + courses.get(position).getEndTime());
		holder.name.setText(courses.get(position).getName());
		
		return convertView;
	}

}
