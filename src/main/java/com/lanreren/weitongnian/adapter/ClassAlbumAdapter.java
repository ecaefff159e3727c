/*
 * Shows class albums as rows of cover, name, photo count and creation time, reusing rows through a
 * ClassAlbumHolder kept in the view's tag. Covers load through one shared image-loader setup.
 * Creation times in the "yyyy-MM-dd HH:mm" form are reformatted to month, day and time.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.ClassAlbumData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ClassAlbumAdapter extends BaseAdapter {

	private final Context                                          context;
	private final List<ClassAlbumData>                             albums;
	/**
	 * Built once; albums without a cover URI show class_album_item_no_image, and covers are cached
	 * in memory only.
	 */
	private              DisplayImageOptions                       options;
	/**
	 * Must match the text from getCreateTime exactly; otherwise parse throws and the time view is
	 * not updated.
	 */
	private SimpleDateFormat fullDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Output is month and day with Chinese suffixes, then hour:minute.
	 */
	private SimpleDateFormat dateFormat=new SimpleDateFormat("MM月dd日 HH:mm");

	public ClassAlbumAdapter(final Context context,
			final List<ClassAlbumData> albums) {
		this.context = context;
		this.albums = albums;
		this.options = this.buildOptions();
	}
	
	private DisplayImageOptions buildOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.class_album_item_no_image)
				.cacheInMemory(true);
		return builder.build();
	}

	@Override
	public int getCount() {
		return this.albums.size();
	}

	@Override
	public Object getItem(final int position) {
		return this.albums.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ClassAlbumHolder holder;
		if (convertView == null) {
			holder = new ClassAlbumHolder(this);
			convertView = View.inflate(this.context, R.layout.item_album_list, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.album_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.album_item_title);
			holder.count = (TextView) convertView.findViewById(R.id.album_count);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ClassAlbumHolder) convertView.getTag();
		}
		// A null or empty preview URI falls back to the no-image drawable from options.
		ImageLoader.getInstance().displayImage(this.albums.get(position).getPreImg(),holder.cover,options);
		holder.title.setText(this.albums.get(position).getName());
		// The total is followed by the 张 unit; for example, 12 shows as "12张".
		holder.count.setText(this.albums.get(position).getTotalNum() + "张");
		try {
			holder.time.setText(dateFormat.format(fullDateFormat.parse(this.albums.get(position).getCreateTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
