/*
 * Forwards a dialog's dismissal to the picker's own dismiss listener and does nothing when none is
 * set.
 */
package com.lanreren.weitongnian.view;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener
{
	final ImagePicker picker;

	PopupDismissListener(ImagePicker imagepicker)
	{
		this.picker = imagepicker;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		if(picker.dismissListener != null)
			picker.dismissListener.onDismissed();
	}
}
