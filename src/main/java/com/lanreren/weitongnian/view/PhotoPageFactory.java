/*
 * Builds one page of a photo pager. It inflates the page layout, loads the item's normal image
 * into a preview view and its large image into a zoomable PhotoView with the picker's display
 * options, and adds the page to the pager's container. Progress and completion of the large load
 * are reported to PhotoProgressListener and PhotoLoadingListener.
 */
package com.lanreren.weitongnian.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhaojin.myviews.MyProgressbar;
import com.zhaojin.myviews.TagViewPagerPhotos.OnGetView;

import uk.co.senab.photoview.PhotoView;

class PhotoPageFactory implements OnGetView
{
	final ImagePicker picker;

	PhotoPageFactory(ImagePicker imagepicker)
	{
		this.picker = imagepicker;
	}

	@Override
	public View getView(ViewGroup group, int position)
	{
		View view = View.inflate(group.getContext(), R.layout.page_photodialog, null);
		PhotoView imageView = (PhotoView)view.findViewById(R.id.photo_iv);
		// Setting the id to the position lets each page's photo be looked up by its index.
		imageView.setId(position);
		ImageView loadingImage = (ImageView)view.findViewById(R.id.photo_loading);
		// position must be a valid index into picker.imageList.
		ImageLoader.getInstance().displayImage(picker.imageList.get(position).getUri(), loadingImage, picker.displayOptions);
		MyProgressbar myProgressbar = (MyProgressbar)view.findViewById(R.id.photo_progress);
		myProgressbar.setMaxProgress(100);
		group.addView(view);
		ImageLoader.getInstance().displayImage(picker.imageList.get(position).getBigInamgeUrl(), imageView, picker.displayOptions, new PhotoLoadingListener(this, myProgressbar, loadingImage), new PhotoProgressListener(this, myProgressbar));
		return view;
	}
}
