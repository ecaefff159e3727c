/*
 * Builds one full-screen, center-cropped image page per pager position from the activity's
 * guideImages resources, and adds it to the pager's container itself. Only the page at the last
 * index gets a click listener, which leads to login.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zhaojin.myviews.TagViewPager;

/**
*
* 引导图片加载器
*
*/
class GuidePageViewFactory implements TagViewPager.OnGetView {
    final GuideActivity activity;

    GuidePageViewFactory(final GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setClickable(true);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setId(position);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The position must lie within guideImages, or the array lookup throws.
        image.setImageResource(activity.guideImages[position]);
        container.addView(image);
        // With three images only position 2 reacts to a tap; earlier pages are clickable but have
        // no listener.
        if (position == activity.guideImages.length - 1) {
            image.setOnClickListener(new GuideEnterClickListener(this));
        }
        return image;
    }
}
