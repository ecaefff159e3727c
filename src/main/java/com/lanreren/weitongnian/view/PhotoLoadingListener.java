/*
 * Image-loading callback for one photo page. A successful load hides both the progress bar and the
 * preview image beneath it. A failed load hides only the progress bar.
 */
package com.lanreren.weitongnian.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zhaojin.myviews.MyProgressbar;

class PhotoLoadingListener extends SimpleImageLoadingListener
{
	final PhotoPageFactory factory;
	final MyProgressbar myProgressbar;
	final ImageView loadingImage;

	PhotoLoadingListener(PhotoPageFactory photopagefactory, MyProgressbar myprogressbar, ImageView imageview)
	{
		super();
		this.factory = photopagefactory;
		myProgressbar = myprogressbar;
		loadingImage = imageview;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
	{
		super.onLoadingComplete(imageUri, view, loadedImage);
		myProgressbar.setVisibility(View.GONE);
		loadingImage.setVisibility(View.GONE);
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason)
	{
		super.onLoadingFailed(imageUri, view, failReason);
		// The preview stays visible, so the page still shows an image after the large load fails.
		myProgressbar.setVisibility(View.GONE);
	}
}
