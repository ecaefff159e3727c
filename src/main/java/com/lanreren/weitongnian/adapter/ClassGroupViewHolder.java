/*
 * Holds the views of one class post row, so each can be looked up once and reused. These are
 * poster details, text, comment input, action buttons, and the like, image and video containers.
 */
package com.lanreren.weitongnian.adapter;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.view.FlowLayout;

class ClassGroupViewHolder {

    ImageView posterIcon;
    TextView postTime;
    TextView posterName;
    TextView contentText;
    TextView commentInput;
    View deleteButton;
    View commentButton;
    View likeButton;
    View commentsContainer;
    View videoContainer;
    FlowLayout likeContainer;
    GridLayout imageContainer;
    ImageView videoPreview;

}
