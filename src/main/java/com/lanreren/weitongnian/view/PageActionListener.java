package com.lanreren.weitongnian.view;

/**
 * Told by PxScrollView when a pull at the top is released, i.e. the user asked for a reload.
 */
public interface PageActionListener
{
	void onViewsRestored();
}
