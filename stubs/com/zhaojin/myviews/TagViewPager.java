package com.zhaojin.myviews;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for the com.zhaojin UI/utility library, which no registry serves: a pager whose pages
 * come from an OnGetView, with an optional row of tags (one per page, the selected one drawn
 * differently) over it. The selected page is reported to the OnSelectedListoner when it changes.
 */
public class TagViewPager extends FrameLayout {

    public interface OnGetView {
        /**
         * Builds page position, adds it to container and returns it.
         */
        View getView(ViewGroup container, int position);
    }

    public interface OnSelectedListoner {
        void onSelected(int position);
    }

    private final ViewPager pager;
    private final LinearLayout tags;
    private int selectedTag;
    private int normalTag;
    private int tagWidth;
    private int tagHeight;
    private int tagMargin;
    private int autoDelay;
    private OnGetView onGetView;
    private OnSelectedListoner onSelectedListoner;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            postDelayed(this, autoDelay);
        }
    };

    public TagViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tags = new LinearLayout(context);
        addView(tags, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTag(position);
                if (onSelectedListoner != null) {
                    onSelectedListoner.onSelected(position);
                }
            }
        });
    }

    /**
     * Tags drawn with the drawables' own size; 0 for both means no tags.
     */
    public void init(int selectedTag, int normalTag) {
        init(selectedTag, normalTag, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, Gravity.BOTTOM);
    }

    /**
     * Tags of width x height pixels, margin pixels apart, centred across the pager; the vertical
     * part of gravity places the row (at the bottom if it has none).
     */
    public void init(int selectedTag, int normalTag, int width, int height, int margin, int gravity) {
        this.selectedTag = selectedTag;
        this.normalTag = normalTag;
        tagWidth = width;
        tagHeight = height;
        tagMargin = margin;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        ((LayoutParams) tags.getLayoutParams()).gravity =
                Gravity.CENTER_HORIZONTAL | (vertical == 0 ? Gravity.BOTTOM : vertical);
        tags.requestLayout();
    }

    /**
     * When on, moves to the next page (wrapping round) every delay milliseconds while this view
     * is attached.
     */
    public void setAutoNext(boolean autoNext, int delay) {
        autoDelay = delay;
        removeCallbacks(nextPage);
        if (autoNext) {
            postDelayed(nextPage, delay);
        }
    }

    public void setOnGetView(OnGetView onGetView) {
        this.onGetView = onGetView;
    }

    public void setOnSelectedListoner(OnSelectedListoner onSelectedListoner) {
        this.onSelectedListoner = onSelectedListoner;
    }

    public void setAdapter(int count) {
        setAdapter(count, 0);
    }

    /**
     * Builds count new pages and shows page position (the last page if position is past it).
     */
    public void setAdapter(final int count, int position) {
        tags.removeAllViews();
        if (selectedTag != 0 || normalTag != 0) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tagWidth, tagHeight);
                params.setMargins(tagMargin, tagMargin, tagMargin, tagMargin);
                tags.addView(new ImageView(getContext()), params);
            }
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return onGetView.getView(container, position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position, false);
        showTag(pager.getCurrentItem());
    }

    public void setCurrentItem(int position) {
        pager.setCurrentItem(position);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private void showTag(int position) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            tags.getChildAt(i).setBackgroundResource(i == position ? selectedTag : normalTag);
        }
    }
}
