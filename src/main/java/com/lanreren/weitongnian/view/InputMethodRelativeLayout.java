/*
 * RelativeLayout that infers soft keyboard show and hide from changes in its own height and
 * reports them to a listener. onMeasure keeps the latest measure specs. onSizeChanged treats a
 * height change of more than a quarter of the screen height, at unchanged width, as the keyboard
 * appearing (shrink) or disappearing (grow), notifies the listener and then measures again.
 */
package com.lanreren.weitongnian.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.RelativeLayout;

public class InputMethodRelativeLayout extends RelativeLayout
{
	protected OnSizeChangedListener sizeChangedListener;
	private int screenWidth, screenHeight;
	private boolean keyboardShown = false;
	private int lastHeightSpec, lastWidthSpec;
	
	public InputMethodRelativeLayout(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Needs an Activity context; screen size is read only in this constructor.
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		lastWidthSpec = widthMeasureSpec;
		lastHeightSpec = heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// Ignored without a listener, before the first real layout (old size zero), or when the
		// width changed.
		if (sizeChangedListener != null && w == oldw && oldw != 0 && oldh != 0)
		{
			// With a 1280-pixel screen the threshold is 320, so a drop from 1200 to 700 counts as
			// shown, while a 100-pixel change returns without notifying.
			if (h < oldh && Math.abs(h - oldh) > screenHeight *1/4)
			{
				keyboardShown = true;
			}else if (h > oldh && Math.abs(h - oldh) > screenHeight * 1/4)
			{
				keyboardShown = false;
			}else
			{
				return;
			}
			sizeChangedListener.onSizeChanged(keyboardShown, oldh, h);
			measure(lastWidthSpec - w + getWidth(), lastHeightSpec - h + getHeight());
		}
	}

	public void setOnSizeChangedListenner(OnSizeChangedListener l)
	{
		sizeChangedListener = l;
	}
}
