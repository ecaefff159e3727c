package com.lanreren.weitongnian.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;

/**
 * Pages of ImagePicker: one PhotoPageFactory page per image of the picker's list.
 */
class PhotoPagerAdapter extends PagerAdapter
{
	final ImagePicker picker;
	final PhotoPageFactory factory;

	PhotoPagerAdapter(ImagePicker imagepicker)
	{
		this.picker = imagepicker;
		this.factory = new PhotoPageFactory(imagepicker);
	}

	@Override
	public int getCount()
	{
		return picker.imageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// The factory adds the page to the container and gives its PhotoView the position as id.
		View page = factory.getView(container, position);
		if (picker.closeOnTap)
		{
			((PhotoView) page.findViewById(position)).setOnViewTapListener(picker);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
}
