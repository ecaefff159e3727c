/*
 * Lists camera points by name, reusing rows through a CameraHolder kept in the view's tag. Each
 * name is colored by its selection flag, so changing isSelect on a CameraData and notifying the
 * adapter restyles the rows.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.CameraData;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.util.List;

/**
 * 监控点Adapter
 * 
 *
 */
public class CameraAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<CameraData> cameras;
	
	public CameraAdapter(Context context,List<CameraData> cameras){
		this.context=context;
		this.cameras=cameras;
	}

	@Override
	public int getCount() {
		return cameras.size();
	}

	@Override
	public Object getItem(int position) {
		return cameras.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CameraHolder holder;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_camera, null);
			holder=new CameraHolder();
			holder.nameView=(TextView)convertView.findViewById(R.id.main_camera_item_text);
			convertView.setTag(holder);
		}else{
			holder=(CameraHolder)convertView.getTag();
		}
		holder.nameView.setText(cameras.get(position).getName());
		// Both branches set a color because a recycled row keeps the color of its last item;
		// selected names use a fully opaque color, the rest a translucent black.
		if(cameras.get(position).isSelect())
			holder.nameView.setTextColor(0xffeb6a4b);
		else
			holder.nameView.setTextColor(0xa0000000);
		return convertView;
	}

}
