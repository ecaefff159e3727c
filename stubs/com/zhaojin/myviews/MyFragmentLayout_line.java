package com.zhaojin.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the com.zhaojin UI/utility library, which no registry serves: MyFragmentLayout
 * with a coloured line between the tab bar and the pager that sits under the selected tab and
 * follows the pager's scroll.
 */
public class MyFragmentLayout_line extends MyFragmentLayout {

    public interface ChangeFragmentListener extends MyFragmentLayout.ChangeFragmentListener {
    }

    private int lineHeight;
    private int lineColor;
    private View line;

    public MyFragmentLayout_line(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The line's height in pixels and its ARGB colour.
     */
    public void setTabHeight(int height, int color) {
        lineHeight = height;
        lineColor = color;
    }

    @Override
    protected View createIndicator(int tabCount) {
        LinearLayout row = new LinearLayout(getContext());
        row.setWeightSum(tabCount);
        line = new View(getContext());
        line.setBackgroundColor(lineColor);
        row.addView(line, new LinearLayout.LayoutParams(0, lineHeight, 1));
        return row;
    }

    @Override
    protected void onTabScrolled(int position, float offset) {
        line.setTranslationX((position + offset) * line.getWidth());
    }
}
