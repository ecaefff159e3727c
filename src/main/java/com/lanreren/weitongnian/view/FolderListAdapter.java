/*
 * Supplies one row per folder of the given list, building the row views in code the first time and
 * only refilling recycled ones. The cover loads asynchronously from the folder's first image file
 * through the shared ImageLoader instance.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.ImageFloder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of DirectoryPopup, built in code: the folder's first image, then its name and image count.
 */
class FolderListAdapter extends BaseAdapter
{
	private final Context context;
	private final List<ImageFloder> folders;

	FolderListAdapter(Context context, List<ImageFloder> folders)
	{
		this.context = context;
		this.folders = folders;
	}

	@Override
	public int getCount()
	{
		return folders.size();
	}

	@Override
	public Object getItem(int position)
	{
		return folders.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused as it stands, so the child order set up below (cover at 0, name
		// at 1) is what the filling code relies on.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null)
		{
			// a 72dp cover with a 12dp gap around it
			int size = (int) (72 * context.getResources().getDisplayMetrics().density);
			row = new LinearLayout(context);
			row.setPadding(size / 6, size / 6, size / 6, size / 6);
			ImageView cover = new ImageView(context);
			cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(cover, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setPadding(size / 6, 0, 0, 0);
			name.setTextSize(16);
			row.addView(name);
		}
		ImageFloder floder = folders.get(position);
		ImageLoader.getInstance().displayImage("file://" + floder.getFirstImagePath(), (ImageView) row.getChildAt(0));
		((TextView) row.getChildAt(1)).setText(floder.getName() + "  (" + floder.getCount() + "张)");
		return row;
	}
}
