/*
 * Abstract popup window that keeps its content view, that view's context and an optional item
 * list. The constructor sets up touch handling and then calls the subclass hooks in a fixed order:
 * applyArgs only when extra arguments were given, then initView, initData and initListeners.
 * Because these hooks run inside this constructor, a subclass's own field initializers have not
 * yet run when they are called.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class BasePopupWindow<T> extends PopupWindow
{
	protected View contentView;
	protected List<T> dataList;
	protected Context context;

	public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> dataList)
	{
		this(contentView, width, height, focusable, dataList, new Object[0]);
	}

	public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> dataList, Object... params)
	{
		super(contentView, width, height, focusable);
		this.contentView = contentView;
		this.context = contentView.getContext();
		// A null list is not stored, so dataList stays null for subclasses.
		if (dataList != null)
		{
			this.dataList = dataList;
		}
		if (params != null && params.length > 0)
		{
			applyArgs(params);
		}
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setOutsideTouchable(true);
		setTouchInterceptor(new PopupTouchInterceptor(this));
		initView();
		initData();
		initListeners();
	}
	
	public View findView(int id)
	{
		return contentView.findViewById(id);
	}
	
	public abstract void initView();
	protected abstract void applyArgs(Object... datas);
	public abstract void initData();
	public abstract void initListeners();
}
