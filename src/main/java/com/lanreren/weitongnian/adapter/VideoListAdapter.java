/*
 * Lists videos with a name, time range, status text and playing icon, in one of two modes set at
 * construction. The playing flag first sets colors, icon and status, and then the mode may
 * override them. Mode 0 shows today's month and day and restyles each row by the video's state.
 * Mode 1 shows the video's own date and puts a date header above the first row of each date.
 * datePositions records those first rows as they are rendered and is emptied only by
 * clearDatePositions.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.VideoData;
import com.lanreren.weitongnian.util.DateFormatter;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoListAdapter extends BaseAdapter
{
	/**
	 * Maps a raw date string to the first position rendered with it; it is used only in mode 1.
	 */
	private Map<String, Integer> datePositions = new HashMap<String, Integer>();
	private Context context;
	private ArrayList<VideoData> videos;
	private int mode;
	/**
	 * Output pattern for the row date in mode 1: a two-digit month and a two-digit day joined by a
	 * dash.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
	public VideoListAdapter(Context context, ArrayList<VideoData> videos, int mode)
	{
		this.context = context;
		this.videos = videos;
		this.mode = mode;
	}

	public void clearDatePositions()
	{
		datePositions.clear();
	}

	@Override
	public int getCount()
	{
		return videos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return videos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VideoHolder holder = null;
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_video_list_video, null);
			holder = new VideoHolder();
			holder.date = (TextView) convertView.findViewById(R.id.video_list_item_date);
			holder.name = (TextView) convertView.findViewById(R.id.video_list_item_name);
			holder.time = (TextView) convertView.findViewById(R.id.video_list_item_time);
			holder.dateText = (TextView) convertView.findViewById(R.id.textView_date);
			holder.status = (TextView)convertView.findViewById(R.id.video_list_item_status);
			holder.playingIcon = (ImageView)convertView.findViewById(R.id.video_list_item_playing_icon);
			holder.backLayout = convertView.findViewById(R.id.back_layout);
			convertView.setTag(holder);
		}
		else
		{
			holder = (VideoHolder) convertView.getTag();
		}
		
		holder.name.setText(videos.get(position).getName());
		holder.time.setText(videos.get(position).getStartTime() + "~" + videos.get(position).getEndTime());
		
		holder.playingIcon.setVisibility(View.VISIBLE);
		// An isPlaying value of 0 gets the highlighted status color, the playing icon and the
		// "playing" text, and any other value gets the dark icon and the replay text.
		if(videos.get(position).getIsPlaying()==0){
			holder.date.setTextColor(0xa0000000);
			holder.name.setTextColor(0xa0000000);
			holder.time.setTextColor(0xa0000000);
			holder.status.setTextColor(0xffeb6a4b);
			holder.playingIcon.setImageResource(R.drawable.icon_playing);
			holder.status.setText("播放中");
		}else{
			holder.date.setTextColor(0xa0000000);
			holder.name.setTextColor(0xa0000000);
			holder.time.setTextColor(0xa0000000);
			holder.status.setTextColor(0xa0000000);
			holder.playingIcon.setImageResource(R.drawable.icon_playing_dark);
			holder.status.setText("看回放");
		}
		
		// Any mode other than 0 or 1 leaves the date field unset, so a recycled row keeps its
		// previous date text.
		switch (mode)
		{
		case 0:
			holder.date.setText(DateFormatter.getMonthDay());
			
			// States 0, 1 and 2 replace the status text; only states 1 and 2 change colors, and
			// any other state keeps what the isPlaying branch set.
			if(videos.get(position).getState()==1){
				holder.date.setTextColor(0xffeb6a4b);
				holder.name.setTextColor(0xffeb6a4b);
				holder.time.setTextColor(0xffeb6a4b);
				holder.status.setText("直播中");
			}else if (videos.get(position).getState()==0){
				holder.status.setText("未开始");
			}else if (videos.get(position).getState()==2){
				holder.date.setTextColor(0xaa999999);
				holder.name.setTextColor(0xaa999999);
				holder.time.setTextColor(0xaa999999);
				holder.status.setTextColor(0xaa999999);
				holder.status.setText("已结束");
			}

			break;
		case 1:
			// Passes the raw date, DateFormatter.dateFormat and the local MM-dd pattern to
			// convertDate.
			holder.date.setText(DateFormatter.convertDate(DateFormatter.dateFormat, dateFormat, videos.get(position).getDate()));
			
			// only the first item of each date shows the date header
			if(!datePositions.containsKey(videos.get(position).getDate())){
				datePositions.put(videos.get(position).getDate(), position);
		    }
			// For example, dates d1, d1, d2 at positions 0, 1, 2 map d1 to 0 and d2 to 2, so rows
			// 0 and 2 show the header and its divider.
			if (position == datePositions.get(videos.get(position).getDate()))
			{
				holder.dateText.setVisibility(View.VISIBLE);
				// The divider with id view is looked up on each bind because the holder does not
				// cache it.
				convertView.findViewById(R.id.view).setVisibility(View.VISIBLE);
			}
			else
			{
				holder.dateText.setVisibility(View.GONE);
				convertView.findViewById(R.id.view).setVisibility(View.GONE);
			}
			// The header text is set on every row in mode 1, even when the header is hidden.
			holder.dateText.setText(DateFormatter.formatRelativeDay(DateFormatter.dateFormat, DateFormatter.dateFormat, videos.get(position).getDate()));

			break;
		}

		return convertView;
	}

}
