/*
 * Volley success listener that puts each downloaded bitmap into the ImageView given at
 * construction, replacing what it showed.
 */
package com.lanreren.weitongnian.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

final class BitmapResponseListener implements Response.Listener<Bitmap> {
	
	final ImageView imageView;
	
	BitmapResponseListener(ImageView imageView){
		this.imageView = imageView;
	}

	@Override
	public void onResponse(Bitmap response) {
		imageView.setImageBitmap(response);
	}

}
