package com.zhaojin.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the com.zhaojin UI/utility library, which no registry serves: a horizontal
 * progress bar for image loading (its value is set with ProgressBar.setProgress).
 */
public class MyProgressbar extends ProgressBar {

    public MyProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }
}
