/*
 * Grid adapter that shows school photos from a list of SchoolData.Photos. Each cell is inflated
 * once, keeps its ImageView in a PhotoGridHolder tag and is reused. The universal image loader
 * then loads the photo's pic_url into it, with the options built in the constructor.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanreren.weitongnian.javabean.SchoolData;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    /**
     * Stored as given, so changes made by the caller appear after notifyDataSetChanged.
     */
    private List<SchoolData.Photos> photos;
    private Context context;
    private DisplayImageOptions displayOptions;
    public PhotoGridAdapter(Context context,List<SchoolData.Photos>photos) {
        this.context = context;
        this.photos=photos;
        displayOptions = createDisplayOptions();
    }

    /**
     * One default icon covers loading, failure and empty URLs. Images are scaled exactly, decoded
     * as RGB_565 at two bytes per pixel, and cached in memory and on disk.
     */
    public DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_deafult)
                .showImageOnFail(R.drawable.icon_deafult)
                .showImageOnLoading(R.drawable.icon_deafult)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }
    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id refers to another photo once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoGridHolder holder;
        if(convertView==null){
            holder=new PhotoGridHolder();
            convertView=View.inflate(context, R.layout.item_aboutschool3_grid, null);
            holder.image=(ImageView)convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        }else{
            holder=(PhotoGridHolder) convertView.getTag();
        }
        // Runs on every bind, including for reused cells, so a recycled cell loads its new photo.
        ImageLoader.getInstance().displayImage(photos.get(position).getPic_url(), holder.image, displayOptions);
        return convertView;
    }
}
