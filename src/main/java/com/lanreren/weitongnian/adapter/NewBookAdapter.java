/*
 * Shows tags as list rows or grid cells, chosen once per adapter by viewType. Each cell has a name
 * and a picture loaded through the shared ImageLoader. A tag's select flag picks the background on
 * each bind, so selection is shown by changing that flag in the data and refreshing the adapter.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.TagData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class NewBookAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TagData> bookList;
	private DisplayImageOptions displayOptions;
	/**
	 * 1 picks the list layout; any other value picks the grid layout.
	 */
	private int viewType;

	public NewBookAdapter(Context context, ArrayList<TagData> list, int viewType) {
		this.context = context;
		this.bookList = list;
		this.viewType = viewType;
		displayOptions = createDisplayOptions();
	}

	/**
	 * Pictures are scaled exactly to the target view and decoded as RGB_565, two bytes per pixel
	 * with no alpha. They are cached both in memory and on disk.
	 */
	public DisplayImageOptions createDisplayOptions() {
		return new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return bookList.size();
	}

	@Override
	public Object getItem(int position) {
		return bookList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewBookViewHolder holder;
		if (convertView == null) {
			// The layout is chosen only when inflating. Since viewType is set only in the
			// constructor, a recycled row always already has the matching layout.
			if (viewType == 1) {
				convertView = View.inflate(context, R.layout.item_newbook_list,
						null);
			} else {
				convertView = View.inflate(context, R.layout.item_newbook_grid,
						null);
			}

			holder = new NewBookViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.new_book_icon);

			holder.text = (TextView) convertView.findViewById(R.id.new_book_txt);
			convertView.setTag(holder);
		} else {
			holder = (NewBookViewHolder) convertView.getTag();
		}
		// The background is set in both branches, so a recycled row never keeps another tag's
		// highlight.
		if (bookList.get(position).isSelect()) {
			convertView.setBackgroundResource(R.drawable.shape_list_select);
		} else {
			convertView
					.setBackgroundResource(R.drawable.mark_unselected_bg);
		}
		
		holder.text.setText(bookList.get(position).getMarkName());
		ImageLoader.getInstance().displayImage(
				bookList.get(position).getPicUri(), holder.icon, displayOptions);

		return convertView;
	}
}
