/*
 * Keeps the single ImageView of one SelectedPhotoGridAdapter grid cell.
 */
package com.lanreren.weitongnian.adapter;

import android.widget.ImageView;

class PhotoGridHolder {

    ImageView image;

}
