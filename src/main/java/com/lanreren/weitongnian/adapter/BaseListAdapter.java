/*
 * Generic list adapter that serves items from a caller-supplied list and leaves only the binding
 * of one item to subclasses. getView gets a recycled or new ViewHolder for the fixed layout,
 * passes it to bindView with the item at that position, and returns the holder's root view.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter
{
	public Context appContext;
	
	protected Context context;
	protected List<T> items;
	protected final int layoutId;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context, List<T> items, int layoutId)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public T getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids equal positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	private ViewHolder getHolder(int position, View convertView, ViewGroup parent)
	{
		return ViewHolder.get(this.context, convertView, parent, this.layoutId, position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The holder comes first: on a recycled row it is read from the view's tag, and on a new
		// row the layout is inflated.
		ViewHolder holder = getHolder(position, convertView, parent);
		bindView(holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * Binds the item's data to the views of the holder.
	 */
	public abstract void bindView(ViewHolder holder, T item);
}
