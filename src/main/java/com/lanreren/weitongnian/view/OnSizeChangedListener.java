package com.lanreren.weitongnian.view;

/**
 * Told by InputMethodRelativeLayout when the soft keyboard opens (true) or closes (false), with the
 * old and the new height.
 */
public interface OnSizeChangedListener
{
	void onSizeChanged(boolean keyboardShown, int oldHeight, int newHeight);
}
