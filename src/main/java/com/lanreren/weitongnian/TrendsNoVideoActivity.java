/*
 * Shows one school news item without video: its title, time, text and, where present, a cover
 * picture with a photo count. The item arrives as the serializable "data" extra. onCreate builds
 * the image options, finds the views and then binds the item. Each photo URL is added to
 * imageData, the list handed to the ImagePicker created in initViews, and the cover image gets a
 * click listener.
 */
package com.lanreren.weitongnian;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.javabean.PhotoData;
import com.lanreren.weitongnian.javabean.SchoolDynamicItem;
import com.lanreren.weitongnian.view.ImagePicker;
import com.cloudiyta.app.weitongnian.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TrendsNoVideoActivity extends AppBaseActivity{
    private ImageView iconImage;
    private TextView titleText, timeText, contentText, countText;
    private com.android.volley.RequestQueue requestQueue;
    private DisplayImageOptions displayOptions;
    private View imageLayout;

    private List<PhotoData> photos = null;
    ImagePicker imagePreview;

    /**
     * This list object is passed to the ImagePicker in initViews before bindItem adds any entries
     * to it.
     */
    List<ImageData> imageData = new ArrayList<ImageData>();

    private SchoolDynamicItem item;

    private String tag = TrendsNoVideoActivity.class.getSimpleName();

    private void initViews() {
        titleText = (TextView) findViewById(R.id.school_video_title);
        timeText = (TextView) findViewById(R.id.school_video_time);
        contentText = (TextView) findViewById(R.id.school_video_content);
        countText = (TextView) findViewById(R.id.count_textView);
        iconImage = (ImageView) findViewById(R.id.icon_imageView);
        iconImage.setOnClickListener(new NoVideoCoverClickListener(this));
        imageLayout = findViewById(R.id.image_layout);
        imagePreview = new ImagePicker(this, false, true, imageData);
    }

    /**
     * Blank or failing URLs show the default icon. RGB_565 uses 2 bytes per pixel instead of the 4
     * of ARGB_8888. Images are cached both in memory and on disk.
     */
    public DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_deafult)
                .showImageOnFail(R.drawable.icon_deafult)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    public void bindItem(SchoolDynamicItem item) {
        titleText.setText(item.getTitle());
        timeText.setText(item.getSendTime());
        contentText.setText(item.getContent());

        // Flag 3 hides the image area. Other flags show it unless the album list is null or blank.
        if (item.getFlag() == 3) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            photos = item.getAlbums();
            if (!StringUtils.isNullOrBlanK(photos)) {
                // Each photo becomes an ImageData, in order, but only the first is loaded into the
                // cover view.
                for (int i = 0; i < photos.size(); i++) {
                    imageData.add(new ImageData(photos.get(i).getPic_url(), true));
                }
                ImageLoader.getInstance().displayImage(photos.get(0).getPic_url(),
                        iconImage,
                        displayOptions);
            } else {
                imageLayout.setVisibility(View.GONE);
            }

            // The count line needs a numeric album count above one: "3" shows "共3张", while "1" or
            // a blank value hides it.
            if (!StringUtils.isNullOrBlanK(item.getAlbumsNum())
                    && Integer.parseInt(item.getAlbumsNum()) > 1) {
                countText.setVisibility(View.VISIBLE);
                countText.setText("共" + item.getAlbumsNum() + "张");
            } else {
                countText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trends_novideo);

        requestQueue = com.android.volley.toolbox.Volley
                .newRequestQueue(this);
        item = (SchoolDynamicItem) getIntent().getSerializableExtra("data");

        // Must be built before bindItem, which passes displayOptions to the image loader.
        displayOptions = buildDisplayOptions();

        setTextById(R.id.title, "校园动态");
        // initViews comes before bindItem because bindItem writes into the views found there.
        initViews();
        bindItem(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
