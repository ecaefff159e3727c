package com.lanreren.weitongnian.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dismisses the popup on a touch outside it and lets every other touch through.
 */
class PopupTouchInterceptor implements View.OnTouchListener
{
	final BasePopupWindow<?> popup;

	PopupTouchInterceptor(BasePopupWindow<?> popup)
	{
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
		{
			popup.dismiss();
			return true;
		}
		return false;
	}
}
