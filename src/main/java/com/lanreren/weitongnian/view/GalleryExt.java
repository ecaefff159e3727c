/*
 * Gallery that turns each fling into one D-pad key press, so a swipe moves a single item, and
 * shows a toast at either end. The two flags delay the end toast by one fling: a fling made while
 * the adapter reports the first or last position only sets the matching flag, and the next fling
 * toward that edge shows the toast.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.Toast;

import com.lanreren.weitongnian.adapter.GalleryAdapter;

public class GalleryExt extends Gallery
{
	boolean atFirstItem = false;
	boolean atLastItem = false;
	
	public GalleryExt(Context context)
	{
		super(context);
	}

	public GalleryExt(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private boolean isRightFling(MotionEvent e1, MotionEvent e2)
	{
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		int keyCode;
		// The cast assumes a GalleryAdapter, whose getPosition gives the current index used for
		// the end checks.
		GalleryAdapter adapter = (GalleryAdapter) getAdapter();
		int currentPosition = adapter.getPosition();
		int dataCount = adapter.getCount();
		// A finger moving right goes back to the previous item, hence the left key.
		if (isRightFling(e1, e2))
		{
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
			if (currentPosition == 0 && atFirstItem)
			{
				Toast.makeText(getContext(), "已到第一张", Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (currentPosition == 0)
				{
					atFirstItem = true;
				}else
				{
					// Moving away from the last item clears its flag, so reaching it again needs
					// two flings before the toast.
					atLastItem = false;
				}
			}
		}
		else
		{
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
			if (currentPosition == dataCount - 1 && atLastItem)
			{
				Toast.makeText(getContext(), "已到最后一张", Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (currentPosition == dataCount - 1)
				{
					atLastItem = true;
				}else
				{
					atFirstItem = false;
				}
			}
		}
		
		// The key is sent even when a toast is shown, and super.onFling is never called, so the
		// key press alone moves the gallery.
		onKeyDown(keyCode, null);
		return true;
	}
}
