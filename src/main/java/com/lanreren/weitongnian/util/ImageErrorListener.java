/*
 * Volley error listener that shows the drawable resource given at construction in the paired
 * ImageView whenever the request fails.
 */
package com.lanreren.weitongnian.util;

import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ImageErrorListener implements Response.ErrorListener {

	final ImageView imageView;
	final int errorResId;
	
	ImageErrorListener(ImageView imageView, int errorResId){
		this.imageView = imageView;
		this.errorResId = errorResId;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		imageView.setImageResource(errorResId);
		
	}

}
