package com.lanreren.weitongnian.view;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.zhaojin.myviews.MyProgressbar;

/**
 * Shows the large image's download on the page's progress bar, as a percentage.
 */
class PhotoProgressListener implements ImageLoadingProgressListener
{
	final MyProgressbar myProgressbar;

	PhotoProgressListener(PhotoPageFactory photopagefactory, MyProgressbar myprogressbar)
	{
		myProgressbar = myprogressbar;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total)
	{
		// total is 0 or less when the server sends no length; the bar then stays where it is.
		if (total > 0)
		{
			myProgressbar.setProgress((int) (current * 100L / total));
		}
	}
}
