package com.lanreren.weitongnian.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.lanreren.weitongnian.javabean.ImageData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen preview of a list of images, paged by swiping. When selectable, a check box at the
 * top marks the shown image selected or not (ImageData.setSelect); the owner is told on close
 * through its ImageSelectListener. When closeOnTap, a tap on a photo closes the preview. The list
 * is shared with the owner and read again on every showImage.
 */
public class ImagePicker extends Dialog implements ViewPager.OnPageChangeListener,
		CompoundButton.OnCheckedChangeListener, PhotoViewAttacher.OnViewTapListener
{
	final List<ImageData> imageList;
	final DisplayImageOptions displayOptions;
	final boolean closeOnTap;
	ImageSelectListener dismissListener;
	private final ViewPager pager;
	private CheckBox selectBox;

	public ImagePicker(Context context, boolean selectable, boolean closeOnTap, List<ImageData> imageList)
	{
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.imageList = imageList;
		this.closeOnTap = closeOnTap;
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(Color.BLACK);
		pager = new ViewPager(context);
		pager.addOnPageChangeListener(this);
		root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (selectable)
		{
			selectBox = new CheckBox(context);
			selectBox.setText("选择");
			selectBox.setTextColor(Color.WHITE);
			selectBox.setOnCheckedChangeListener(this);
			root.addView(selectBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
		setContentView(root);
		setOnDismissListener(new PopupDismissListener(this));
	}

	public void setImageSelectListener(ImageSelectListener listener)
	{
		dismissListener = listener;
	}

	/**
	 * Opens the preview at the image with this index of the list.
	 */
	public void showImage(int position)
	{
		pager.setAdapter(new PhotoPagerAdapter(this));
		pager.setCurrentItem(position, false);
		onPageSelected(position);
		show();
	}

	@Override
	public void onPageSelected(int position)
	{
		if (selectBox != null)
		{
			selectBox.setChecked(imageList.get(position).isSelect());
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		imageList.get(pager.getCurrentItem()).setSelect(isChecked);
	}

	@Override
	public void onViewTap(View view, float x, float y)
	{
		dismiss();
	}
}
