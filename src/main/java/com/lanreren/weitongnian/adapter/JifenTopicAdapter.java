/*
 * Lists topics with a name, description, progress label and score. Progress compares the user's
 * count with the topic's line: below the line it shows the fraction in one color, and otherwise it
 * shows a completed text in another. Rows are reused through the TopicHolder kept in each view's
 * tag.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.Jifen.JiFenTopic;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.util.List;

public class JifenTopicAdapter extends BaseAdapter
{

	private Context context;

	public List<JiFenTopic> topics;
	
	public JifenTopicAdapter(Context context, List<JiFenTopic> topics)
	{
		this.context = context;
		this.topics = topics;
	}

	@Override
	public int getCount()
	{

		return topics.size();
	}

	@Override
	public Object getItem(int position)
	{

		return topics.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		TopicHolder holder = null;
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_jifen_topic, null);
			holder = new TopicHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.jifen_item_name);
			holder.descText = (TextView) convertView.findViewById(R.id.jifen_item_desc);
			holder.progressText = (TextView) convertView.findViewById(R.id.jifen_item_progress);
			holder.scoreText = (TextView) convertView.findViewById(R.id.jifen_item_score);
			convertView.setTag(holder);
		}
		else
		{
			holder = (TopicHolder) convertView.getTag();
		}
		
		holder.nameText.setText(topics.get(position).getName());
		holder.descText.setText(topics.get(position).getDes());
		
		int userNumber = topics.get(position).getUserNumber();
		int lineNumber = topics.get(position).getLine();
		String progressString = null;
		if(userNumber < lineNumber)
		{
			progressString = "(" + userNumber + "/" + lineNumber + ")";
			// Both branches set the color, so a recycled row never keeps the previous state's
			// color.
			holder.progressText.setTextColor(0xffeb6a4b);
		}
		else
		{
			progressString = "已完成";
			holder.progressText.setTextColor(0xff0aaa7b);
		}
		
		holder.progressText.setText(progressString);
		// The score is followed by a fixed suffix; for example, score 10 gives "10" plus that
		// suffix.
		holder.scoreText.setText(String.valueOf(topics.get(position).getScore()) + "积分");
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
