/*
 * Binds picture file names from one folder into grid cells with a tick view, through the
 * BaseListAdapter helper. Selections are kept as full paths in a static list, so every instance
 * shares them and they persist across folders.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.cloudiyta.app.weitongnian.teacher.R;

import java.util.LinkedList;
import java.util.List;

public class PictureSelectAdapter extends BaseListAdapter<String> {

	// 用于记录用户选择的图片的完整路径
	public static List<String> selectedImages = new LinkedList<String>();

	/**
	 * Set through setSelectListener; PictureClickListener calls it on every tap.
	 */
	PictureSelectListener selectListener;
	
	String folderPath;

	public PictureSelectAdapter(Context context, List<String> fileNames,
			int itemLayoutId, String folderPath) {
		super(context, fileNames, itemLayoutId);
		this.context = context;
		this.folderPath = folderPath;
	}

	@Override
	public void bindView(ViewHolder helper, String item) {
		// 设置默认图片
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		helper.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
		// 设置图片
		helper.displayImage(R.id.id_item_image, folderPath + "/" + item);

		final ImageView imageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView selectView = (ImageView) helper.getView(R.id.id_item_select);

		// The tint and tick are reset before the selection check, so a reused cell never keeps
		// another picture's marks.
		imageView.setColorFilter(null);
		// 设置ImageView的点击事件
		imageView.setOnClickListener(new PictureClickListener(this, item, selectView, imageView));
										

		// 已被选择的图片显示选中状态
		if (selectedImages.contains(folderPath + "/" + item)) {
			selectView.setImageResource(R.drawable.pictures_selected);
			imageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

	public void setSelectListener(PictureSelectListener listener) {
		selectListener = listener;
	}

}
