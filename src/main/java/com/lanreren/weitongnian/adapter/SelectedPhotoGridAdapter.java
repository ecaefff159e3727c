/*
 * Shows the selected photos in a grid followed by one placeholder cell, loading each photo from
 * its local path with getUri preferred over getBigUri. Each call inflates a new cell and tags it
 * with a PhotoGridHolder. The placeholder is hidden once nine photos are chosen.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanreren.weitongnian.javabean.ImageData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;

/**
 * Adapter，用于选择照片时显示
 *
 */
public class SelectedPhotoGridAdapter extends BaseAdapter {
	
	private Context context;
	
	/**
	 * 存储图片路径的数据源
	 */
	private ArrayList<ImageData> imageData;
	
	/**
	 * 第三方组件的参数
	 */
	private DisplayImageOptions options;
	
	public SelectedPhotoGridAdapter(Context context,ArrayList<ImageData> imageData){
		this.context=context;
		this.imageData=imageData;
		options=buildOptions();
	}	


	/**
	 * No memory or disk caching and RGB_565 decoding, so the chosen photos are decoded again on
	 * each display.
	 */
	public DisplayImageOptions buildOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(false);
		return builder.build();
	}


	@Override
	public int getCount() {
		// One more than the photo count for the trailing placeholder cell, so an empty list still
		// yields one cell.
		return imageData.size()+1;
	}


	@Override
	public Object getItem(int position) {
		return imageData.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView=View.inflate(context, R.layout.item_add_class_group_grid, null);
		PhotoGridHolder holder=new PhotoGridHolder();
		holder.image=(ImageView)convertView.findViewById(R.id.icon);
		convertView.setTag(holder);
		// Example: 9 photos give getCount 10, and position 9 is hidden; with 8 photos, the
		// placeholder at position 8 shows.
		if(imageData.size()>=9&&position==imageData.size())
			convertView.setVisibility(View.GONE);
		else
			convertView.setVisibility(View.VISIBLE);
		if(position==imageData.size())
			holder.image.setImageResource(R.drawable.icon_blank_img);
		else{
			if(!StringUtils.isNullOrBlanK(imageData.get(position).getUri()))
				ImageLoader.getInstance().displayImage("file://"+imageData.get(position).getUri(),holder.image,options);
			else{
				if(!StringUtils.isNullOrBlanK(imageData.get(position).getBigUri()))
					ImageLoader.getInstance().displayImage("file://"+imageData.get(position).getBigUri(),holder.image,options);
			}
		}
		return convertView;
	}

}
