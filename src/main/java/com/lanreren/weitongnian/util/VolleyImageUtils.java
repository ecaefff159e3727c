package com.lanreren.weitongnian.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;

public class VolleyImageUtils {
	
	/**
	 * imageUrl is used as the request URL. Width and height of 0 make Volley decode at full size.
	 * RGB_565 uses 2 bytes per pixel and drops alpha. defaultImage is shown only on error, not
	 * while the image loads.
	 */
	public static void loadImage(RequestQueue queue, String imageUrl, final ImageView imageView, int defaultImage) {
		ImageRequest imageRequest = new ImageRequest(
				imageUrl, //URL of the image to download
				new BitmapResponseListener(imageView),
				0, //max width
				0, //max height
				Bitmap.Config.RGB_565, //decoding configuration
				new ImageErrorListener(imageView, defaultImage));//listener
		
		queue.add(imageRequest);
	}

}
