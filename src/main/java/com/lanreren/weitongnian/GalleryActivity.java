/*
 * Shows a swipeable full-size image gallery over a list of ImageGalleryData passed in the starting
 * Intent as "mList", opening at the index given in "position". onCreate reads those extras, binds
 * a GalleryAdapter over the list to the GalleryExt view, and passes close and page-change handling
 * to GalleryCloseListener and GalleryPageSelectedListener. The "more" button is relabelled as a
 * save button and starts hidden. When it is clicked, onClick loads the selected item's big image
 * through ImageLoader, and saveBitmap writes it as a JPEG under AppPaths.rootDir/wtn.
 */
package com.lanreren.weitongnian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanreren.weitongnian.adapter.GalleryAdapter;
import com.lanreren.weitongnian.javabean.ImageGalleryData;
import com.lanreren.weitongnian.util.AppPaths;
import com.lanreren.weitongnian.view.GalleryExt;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GalleryActivity extends Activity implements View.OnClickListener {
	/**
	 * Index of the image to show first, read from the "position" extra and defaulting to 0; it is
	 * public, so code outside the class can read or change it.
	 */
	public int position = 0;
	private GalleryExt gallery;
	List<ImageGalleryData> galleryItems;
	private GalleryAdapter adapter;
	private DisplayMetrics metrics;
	private TextView moreButton;

	/**
	 * 保存图片到sd卡
	 * 
	 * @param bitmap
	 */
	private void saveBitmap(Bitmap bitmap) {
		// mkdir creates only the final "wtn" level, so this step relies on AppPaths.rootDir
		// already existing.
		File file = new File(AppPaths.rootDir + "/wtn");
		if (!file.exists()) {
			file.mkdir();
		}
		// The file name is the current time to the second plus ".jpg", so two saves within one
		// second get the same name; createNewFile then returns false and FileOutputStream
		// truncates and rewrites that file.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileName = format.format(new Date()) + ".jpg";
		String name = AppPaths.rootDir + "/wtn/" + fileName;
		file = new File(name);
		try {
			file.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			// JPEG quality 80 on the 0–100 scale trades some detail for a smaller file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			Toast.makeText(this, "图片已保存至" + name, Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException raised while creating, opening or closing the file ends here with a
			// failure toast instead of the saved path.
			Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// loadImageSync blocks the calling UI thread until the big image for the currently
		// selected gallery position is available.
		switch (v.getId()) {
		case R.id.more:
			//点击保存
			saveBitmap(ImageLoader.getInstance().loadImageSync(galleryItems.get(
					gallery.getSelectedItemPosition()).getBigImageUrl()));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygallery);
		// 标题
		findViewById(R.id.tool_bar_title).setOnClickListener(
				new GalleryCloseListener(this));
		// 更多
		moreButton = (TextView) findViewById(R.id.more);
		moreButton.setText("保存");
		moreButton.setVisibility(View.GONE);
		moreButton.setOnClickListener(this);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.gallery = (GalleryExt) this.findViewById(R.id.ga);
		/* 取得上一个Activity送来的图片位置 */
		Intent intent = getIntent();
		// Zero-based index into galleryItems; the title shows it unchanged, so opening the first
		// of 5 images reads "0/5".
		position = intent.getIntExtra("position", 0);
		galleryItems = (List<ImageGalleryData>) intent.getSerializableExtra("mList");

		((TextView) this.findViewById(R.id.title)).setText(position + "/"
				+ galleryItems.size());
		adapter = new GalleryAdapter(this, galleryItems);
		gallery.setAdapter(adapter);
		// 设置初始位置
		gallery.setSelection(position);
		gallery.setOnItemSelectedListener(new GalleryPageSelectedListener(this));
	}
}
