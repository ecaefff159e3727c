package com.lanreren.weitongnian.view;

/**
 * Told by ImagePicker when its preview closes, so the owner can drop the images that were
 * deselected in it.
 */
public interface ImageSelectListener
{
	void onDismissed();
}
