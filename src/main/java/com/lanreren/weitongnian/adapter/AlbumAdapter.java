/*
 * Backs a grid of class albums. The first cell is always a fixed create-album tile, and each later
 * cell shows one album, so adapter position n maps to albums.get(n - 1). Every cell is sized from
 * the supplied screen metrics to half the width and a quarter of the height. Album thumbnails load
 * asynchronously through the shared ImageLoader, using options built once in the constructor.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.ClassAlbumData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhaojin.utils.StringUtils;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private DisplayImageOptions displayOptions;

    private final DisplayMetrics metrics;
    private final Context context;
    private final List<ClassAlbumData> albums;

    public AlbumAdapter(Context context, List<ClassAlbumData> albums, DisplayMetrics metrics) {
        this.context = context;
        this.albums = albums;
        this.metrics = metrics;
        displayOptions = createDisplayOptions();
    }

    /**
     * An empty or missing preview URI shows the no-image drawable, and EXACTLY scales the decoded
     * bitmap to the target view's size.
     */
    private DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.class_album_item_no_image)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .build();
    }

    @Override
    public int getCount() {
        // One extra cell is added for the create tile at position 0. With an empty album list the
        // count is 1, so only the create tile is ever requested.
        return albums.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {

        AlbumViewHolder holder;
        if (index == 0) {
            view = View.inflate(context, R.layout.item_class_album_create, null);
            // Each call inflates a fresh view. For example, on a 1080x1920 screen the cell is
            // 1080/2-5 = 535 by 1920/4-10 = 470 pixels.
            view.setLayoutParams(new AbsListView.LayoutParams((metrics.widthPixels / 2) - 5,
                    (metrics.heightPixels / 4) - 10));
            return view;
        }

        if (albums.size() != 0) {
            holder = new AlbumViewHolder(this);
            view = View.inflate(context, R.layout.item_class_album, null);
            view.setLayoutParams(new AbsListView.LayoutParams((metrics.widthPixels / 2) - 5,
                    (metrics.heightPixels / 4) - 10));
            holder.image = (ImageView) view.findViewById(R.id.album_item_img);
            holder.title = (TextView) view.findViewById(R.id.album_item_title);
            holder.count = (TextView) view.findViewById(R.id.album_count);
            view.setTag(holder);

            // 如果没有图片，那么图片显示默认的加号，否则显示第一张图片的裁剪后的缩略图。
            if (StringUtils.isNullOrBlanK(albums.get(index - 1).getPreImg())) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageLoader.getInstance().displayImage(albums.get(index - 1).getPreImg(),
                    holder.image, displayOptions);
            holder.title.setText(albums.get(index - 1).getName());
            holder.count.setText(albums.get(index - 1).getTotalNumContent());
            return view;
        }
        return null;
    }
}
