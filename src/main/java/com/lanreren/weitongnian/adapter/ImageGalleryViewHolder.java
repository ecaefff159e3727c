package com.lanreren.weitongnian.adapter;

import android.widget.ImageView;

/**
 * Cached image views of one gallery row, kept in the row's tag.
 */
class ImageGalleryViewHolder {

  final ImageGalleryAdapter adapter;
  ImageView image;
  ImageView editImage;
  ImageGalleryViewHolder(ImageGalleryAdapter adapter) {
    this.adapter = adapter;
  }
}
