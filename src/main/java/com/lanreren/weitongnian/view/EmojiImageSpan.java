package com.lanreren.weitongnian.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * Shows an emoji bitmap in place of its "[_NNN]" token in a text.
 */
public class EmojiImageSpan extends ImageSpan
{
	public EmojiImageSpan(Context context, Bitmap bitmap)
	{
		super(context, bitmap);
	}
}
