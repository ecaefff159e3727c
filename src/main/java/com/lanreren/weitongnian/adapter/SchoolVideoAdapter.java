/*
 * Lists school feed items, each either a video with a play icon or a photo album with a photo
 * count. The item's flag decides the preview: 3 hides the preview area, 1 shows a video preview
 * image, and any other value shows the album's first photo plus a count when there is more than
 * one. Images load through the shared ImageLoader, with one placeholder for empty, failed and
 * pending loads.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.PhotoData;
import com.lanreren.weitongnian.javabean.SchoolDynamicItem;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;

public class SchoolVideoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SchoolDynamicItem> videoList;
	private DisplayImageOptions displayOptions;

	public SchoolVideoAdapter(Context context, ArrayList<SchoolDynamicItem> list) {
		this.context = context;
		this.videoList = list;
		displayOptions = createDisplayOptions();
	}

	/**
	 * Pictures get rounded corners of radius 4, exact scaling to the view, RGB_565 decoding, and
	 * caching in memory and on disk. The default icon covers loading, failure and empty URIs.
	 */
	public DisplayImageOptions createDisplayOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_deafult)
				.showImageOnFail(R.drawable.icon_deafult)
				.showImageOnLoading(R.drawable.icon_deafult)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(4)).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SchoolVideoViewHolder holder;
		SchoolDynamicItem item = null;
		// The bounds check leaves item null for a position past the end of the list; that row then
		// keeps whatever its recycled view showed.
		if (position <= videoList.size() - 1)
			item = videoList.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_school_video,
					null);

			holder = new SchoolVideoViewHolder();
			holder.preview = (ImageView) convertView
					.findViewById(R.id.item_school_video_preview);

			holder.playIcon = (ImageView) convertView
					.findViewById(R.id.item_school_video_preview_play_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_school_video_title);

			holder.time = (TextView) convertView
					.findViewById(R.id.item_school_video_time);
			holder.count = (TextView) convertView
					.findViewById(R.id.textView_count);
			holder.layout = (View) convertView
					.findViewById(R.id.item_school_video_preview_layout);
			convertView.setTag(holder);
		} else {
			holder = (SchoolVideoViewHolder) convertView.getTag();
		}

		// For a non-null item this is overridden below, because every flag branch sets the area's
		// visibility.
		if (position == 2 || position == 4) {
			holder.layout.setVisibility(View.GONE);
		}

		if (item != null) {
			if (item.getFlag() == 3) {
				holder.layout.setVisibility(View.GONE);
			} else {
				holder.layout.setVisibility(View.VISIBLE);
				if (item.getFlag() == 1) {
					// Video rows hide the album count that a recycled album row may have shown.
					holder.count.setVisibility(View.GONE);
					holder.playIcon.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							item.getVideoPreviewUrl(), holder.preview,
							displayOptions);
				} else {
					// Only the first album entry supplies the preview, and it must be a PhotoData.
					// An empty album, a null album or a null first entry shows the placeholder, as
					// an empty URI does.
					ImageLoader.getInstance().displayImage(null, holder.preview, displayOptions);
					if (item.getAlbums() != null && item.getAlbums().size() > 0) {
						if (item.getAlbums().get(0) != null) {
							ImageLoader.getInstance().displayImage(
									((PhotoData) item.getAlbums().get(0)).getPic_url(),
									holder.preview, displayOptions);
						}

					}
					// The count shows only for a non-blank number above 1: "5" shows a five-photo
					// count and "1" hides it. A non-numeric string makes parseInt throw a
					// NumberFormatException.
					if (!StringUtils.isNullOrBlanK(item.getAlbumsNum())
							&& Integer.parseInt(item.getAlbumsNum()) > 1) {
						holder.count.setVisibility(View.VISIBLE);
						holder.count.setText("共" + item.getAlbumsNum() + "张");
					} else {
						holder.count.setVisibility(View.GONE);
					}
					// Album rows hide the play icon that a recycled video row may have shown.
					holder.playIcon.setVisibility(View.GONE);
				}

			}
			// Time and title are set for every non-null item, whatever its flag.
			holder.time.setText(item.getSendTime());
			holder.title.setText(item.getTitle());
		}

		return convertView;
	}

}
