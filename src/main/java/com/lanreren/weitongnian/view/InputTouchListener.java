package com.lanreren.weitongnian.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the emoji pager when the text field is touched; the touch then goes on to the field,
 * which takes focus and brings up the keyboard.
 */
class InputTouchListener implements View.OnTouchListener
{
	final InputView inputView;

	InputTouchListener(InputView inputview)
	{
		this.inputView = inputview;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		inputView.emojiPager.setVisibility(View.GONE);
		return false;
	}
}
