package com.lanreren.weitongnian.adapter;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.view.FlowLayout;

/**
 * Holds the views of one ClassGroupAdapter row.
 */
class ClassGroupViewHolder {

    TextView timeText;
    TextView countText;
    TextView nameText;
    TextView contentText;
    ImageView image;
    ImageView secondImage;
    GridLayout imageGrid;
    FlowLayout tagLayout;
    View commentView;
    View actionView;
    View likeView;
    View headerView;
    View footerView;

}
