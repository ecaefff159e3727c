/*
 * Feeds a grid of chosen images from a list of ImageData, followed by one extra trailing cell that
 * shows a blank placeholder. getView reuses cells through an AlbumChooseHolder kept in the view's
 * tag. It loads each image from its local path with Universal Image Loader, preferring getUri and
 * falling back to getBigUri. Once the list holds 32 items the trailing cell is hidden, so the grid
 * stops offering it.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import java.util.List;

public class AlbumChooseAdapter extends BaseAdapter {

	private final Context                                          context;
	private final List<ImageData>                                  items;
	/**
	 * Built once in the constructor and shared by every displayImage call. RGB_565 uses two bytes
	 * per pixel instead of four, and a failed load shows img_pictrue_gr.
	 */
	private              DisplayImageOptions                       options;

	public AlbumChooseAdapter(final Context context,
			final List<ImageData> items) {
		this.context = context;
		this.items = items;
		this.options = this.buildOptions();
	}
	
	private DisplayImageOptions buildOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.showImageOnFail(R.drawable.img_pictrue_gr).imageScaleType(ImageScaleType.EXACTLY);
		return builder.build();
	}

	@Override
	public int getCount() {
		// One more than the list size for the trailing placeholder cell, so an empty list still
		// yields one cell.
		return this.items.size() + 1;
	}

	@Override
	public Object getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		AlbumChooseHolder holder;
		if (convertView == null) {
			holder = new AlbumChooseHolder(this);
			convertView = View.inflate(this.context, R.layout.item_album_choose_grid, null);
			holder.image = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			holder = (AlbumChooseHolder) convertView.getTag();
		}
		// Example: with 32 items getCount is 33, and position 32 equals the size, so that cell is
		// GONE; with 31 items, position 31 stays VISIBLE.
		if (this.items.size() >= 32 && position == this.items.size()) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		// Visibility is set in both branches above because a recycled view may have been hidden
		// for an earlier position.
		if (position == this.items.size()) {
			holder.image.setBackgroundColor(Color.WHITE);
			holder.image.setImageResource(R.drawable.icon_blank_img);
		} else {
			// If both paths are blank, no load is started for this cell.
			if (!StringUtils.isNullOrBlanK(this.items.get(position).getUri())) {
				ImageLoader.getInstance().displayImage(
						"file://" + this.items.get(position).getUri(), holder.image, this.options);
			} else if (!StringUtils.isNullOrBlanK(this.items.get(position).getBigUri())) {
				ImageLoader.getInstance().displayImage(
						"file://" + this.items.get(position).getBigUri(), holder.image, this.options);
			}
		}
		return convertView;
	}
}
