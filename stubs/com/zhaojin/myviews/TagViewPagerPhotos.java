package com.zhaojin.myviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the com.zhaojin UI/utility library, which no registry serves: the TagViewPager
 * of the emoji panel (InputView), with its own OnGetView type for the page builders
 * (EmojiPageFactory, PhotoPageFactory).
 */
public class TagViewPagerPhotos extends TagViewPager {

    public interface OnGetView extends TagViewPager.OnGetView {
    }

    public TagViewPagerPhotos(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
