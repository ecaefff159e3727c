/*
 * Lists videos to pick from, each row showing a thumbnail and a name taken from VideoSelect and
 * reused through a VideoSelectHolder kept in the view's tag. Thumbnails load through one
 * image-loader setup that shows icon_deafult while loading, for an empty URI and on failure.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.VideoSelect;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhaojin.utils.LogUtils;

import java.util.List;

/**
 * Adapter,用于选择视频时显示的内容
 * 
 *
 */
public class VideoSelectAdapter extends BaseAdapter {
	
	
	private Context context;
	
	private List<VideoSelect> videoSelects;
	
	private DisplayImageOptions options;
	
	public VideoSelectAdapter(Context context,List<VideoSelect> videoSelects){
		this.context=context;
		this.videoSelects=videoSelects;
		options=buildOptions();
	}
	
	public DisplayImageOptions buildOptions(){
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Caching is off in memory and on disk, so each thumbnail is loaded again every time a row
		// binds.
		builder.imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.icon_deafult).showImageOnFail(R.drawable.icon_deafult)
				.showImageOnLoading(R.drawable.icon_deafult).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(false);
		return builder.build();
	}

	@Override
	public int getCount() {
		return videoSelects.size();
	}

	@Override
	public Object getItem(int position) {
		return videoSelects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VideoSelectHolder holder;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_video_select, null);
			holder=new VideoSelectHolder();
			holder.image=(ImageView)convertView.findViewById(R.id.image);
			holder.name=(TextView)convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		}else
			holder=(VideoSelectHolder)convertView.getTag();
		

		// Logs the thumbnail URL at error level, wrapped in asterisks, each time a row binds.
		LogUtils.e("*****", videoSelects.get(position).getImageUrl()+"*****");
		ImageLoader.getInstance().displayImage(videoSelects.get(position).getImageUrl(),holder.image,options);
		holder.name.setText(videoSelects.get(position).getName());
		return convertView;
	}

}
