/*
 * Shows a grid of gallery images loaded by URL through the shared ImageLoader. Images whose id
 * appears in the public selectedIds list get a selected tick and a translucent dark tint. getView
 * only reads selectedIds and never changes it, so callers edit that list and then refresh the
 * adapter to update the marks.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanreren.weitongnian.javabean.ImageGalleryData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<ImageGalleryData> imageList;
	private final DisplayMetrics displayMetrics;
	/** The ids of the chosen images, as strings; each row's tick and tint follow it. */
	public List<String> selectedIds = new ArrayList<String>();

	public ImageGalleryAdapter(Context context,
			ArrayList<ImageGalleryData> imgList, DisplayMetrics displayMetrics) {
		this.context = context;
		this.imageList = imgList;
		this.displayMetrics = displayMetrics;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImageGalleryViewHolder holder;
		if (convertView == null) {
			holder = new ImageGalleryViewHolder(this);
			convertView = View.inflate(context, R.layout.item_manger_album,
					null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image_ext);
			// Lets the image view resize its bounds to keep the loaded picture's aspect ratio.
			holder.image.setAdjustViewBounds(true);
			holder.editImage= (ImageView) convertView
					.findViewById(R.id.edit_image);
			convertView.setTag(holder);
		} else {
			holder = (ImageGalleryViewHolder) convertView.getTag();
		}

		// Starts loading this position's picture into the row's image view with the loader's
		// default options.
		ImageLoader.getInstance().displayImage(
				imageList.get(position).getPic_url(), holder.image);
		// The mark is set again on every bind, so a reused row does not keep another image's mark.
		holder.editImage.setImageResource(R.drawable.picture_unselected);
		holder.image.setColorFilter(null);
		// Ids are compared as strings, so an item id of 42 matches only the entry "42" in
		// selectedIds.
		if (selectedIds.contains(String.valueOf(imageList.get(position).getId()))) {
			holder.editImage.setImageResource(R.drawable.pictures_selected);
			holder.image.setColorFilter(Color.parseColor("#77000000"));
		}
		return convertView;
	}

}
