/*
 * Supplies full-screen image views for a Gallery and loads each item's big image URL into them.
 * position holds the index from the latest call to getItem, getItemId or getView, and getPosition
 * returns it. It therefore reflects the last index the widget asked for.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lanreren.weitongnian.javabean.ImageGalleryData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhaojin.utils.LogUtils;

import java.util.List;

public class GalleryAdapter extends BaseAdapter
{
	private final List<ImageGalleryData> images;
	private Context context;
	private int position;

	public GalleryAdapter(Context context, List<ImageGalleryData> images)
	{
		this.context = context;
		this.images = images;
	}

	public int getPosition()
	{
		return position;
	}

	@Override
	public int getCount()
	{
		return images.size();
	}

	@Override
	public Object getItem(int position)
	{
		this.position = position;
		return images.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		this.position = position;
		return position;
	}

	// 获得用于在Gallery控件中显示的视图对象
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		this.position = position;
		// A new ImageView is built on every call and convertView is ignored, so each call starts a
		// fresh image load.
		ImageView img = new ImageView(context);
		img.setBackgroundColor(0xff000000);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		LogUtils.e("bigimage", images.get(position).getBigImageUrl());
		//image loader 显示大图
		ImageLoader.getInstance().displayImage(images.get(position).getBigImageUrl(), img);
		
		return img;
	}

}
