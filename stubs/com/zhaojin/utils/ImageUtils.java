package com.zhaojin.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the com.zhaojin UI/utility library, which no registry serves: frees the bitmap
 * an ImageView shows.
 */
public class ImageUtils {

    /**
     * Clears an ImageView and recycles the bitmap it showed. Any other view, or null (a missing
     * id), is left alone.
     */
    public static void rycleBitmap(View view) {
        if (!(view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) view;
        Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
