/*
 * Holder for rows built from one layout. get either inflates a new row and stores the holder as
 * its tag, or takes the holder from a recycled row's tag and updates its position. getView looks
 * up each child view by id once and caches it in a SparseArray. The setters use getView and return
 * the holder, so calls can be chained.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.util.CommonImageLoader;
import com.lanreren.weitongnian.util.CommonImageLoader.Type;

/**
 * ViewHolder<BR>
 * Caches the child views of an inflated item layout.<BR>
 */
public class ViewHolder
{
	private final SparseArray<View> views;
	private View convertView;
	private int position;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position)
	{
		this.position = position;
		this.views = new SparseArray<View>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// the holder is kept as the tag of the item view
		convertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position)
	{
		if (convertView == null)
		{
			return new ViewHolder(context, parent, layoutId, position);
		}
		else
		{
			// A recycled view must have been created by this class, or the cast fails; its layout
			// is taken to match layoutId without any check.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.position = position;
			return holder;
		}

	}

	public View getConvertView()
	{
		return convertView;
	}

	public <T extends View> T getView(int viewId)
	{

		View view = views.get(viewId);
		if (view == null)
		{
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked cast: if the id's view is not of the requested type, the failure surfaces at
		// the caller's assignment.
		return (T) view;

	}

	public ViewHolder setImageResource(int viewId, int resId)
	{

		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ViewHolder setText(int viewId, String text)
	{

		TextView view = getView(viewId);
		view.setText(text);

		return this;

	}
	
	public ViewHolder displayImage(int viewId, String uri)
	{

		ImageView view = getView(viewId);
		
		CommonImageLoader.getInstance(3, Type.LIFO).displayImage(uri, view);

		return this;

	}
}
