package com.lanreren.weitongnian.view;

import com.lanreren.weitongnian.javabean.ImageFloder;

/**
 * Told by DirectoryPopup which image folder was tapped.
 */
public interface FolderSelectListener
{
	void onFolderSelected(ImageFloder floder);
}
