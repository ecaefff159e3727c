/*
 * Toggles one picture in the adapter's selection when its image is tapped, updates its tick and
 * tint in place, and reports the new selection. The path is folderPath plus "/" plus the file
 * name, the same form bindView checks.
 */
package com.lanreren.weitongnian.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cloudiyta.app.weitongnian.teacher.R;
import com.zhaojin.utils.LogUtils;

class PictureClickListener implements View.OnClickListener {

  final PictureSelectAdapter adapter;
  final String path;
  final ImageView imageView;
  final ImageView selectView;
  PictureClickListener(PictureSelectAdapter adapter, String path, ImageView selectView , ImageView imageView) {
    this.adapter = adapter;
    this.path = path;
    this.imageView = imageView;
    this.selectView = selectView;
  }

  @Override
  public void onClick(View v) {
      // 已经选择过该图片
      if (adapter.selectedImages.contains(adapter.folderPath + "/" + path)) {
          adapter.selectedImages.remove(adapter.folderPath + "/" + path);
          selectView.setImageResource(R.drawable.picture_unselected);
          imageView.setColorFilter(null);
      } else {
          // 未选择该图片
          if (adapter.selectedImages.size() > 31) {
              Toast.makeText(adapter.context, "所选照片不能超过32张", Toast.LENGTH_SHORT)
                      .show();
          } else {
              adapter.selectedImages.add(adapter.folderPath + "/" + path);
              selectView.setImageResource(R.drawable.pictures_selected);
              imageView.setColorFilter(Color
                      .parseColor("#77000000"));
          }

      }
      LogUtils.e("mSelectedImage", adapter.folderPath + "/" + path);
      // The listener runs after every tap, even a refused one. It must be set before the first
      // tap, or this line throws a NullPointerException.
      adapter.selectListener.onSelectionChanged(adapter.selectedImages);
  }
}
