/*
 * Clips the image to the largest circle centred in the view, then strokes an optional ring over
 * it; setBorderColor and setBorderWidth only change the ring's paint and redraw.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits its bounds, with an optional ring of
 * borderWidth pixels around it.
 */
public class CircleImageView extends ImageView
{
	private final Path clipPath = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;

	public CircleImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderColor(int color)
	{
		borderPaint.setColor(color);
		invalidate();
	}

	public void setBorderWidth(int width)
	{
		borderWidth = width;
		borderPaint.setStrokeWidth(width);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is half the shorter side: a 200x120 view gets a circle of radius 60 centred
		// at (100, 60).
		float radius = Math.min(cx, cy);
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		// save and restore limit the clip to the image, so the ring drawn afterwards is not
		// clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0)
		{
			// A stroke is centred on its path, so pulling the radius in by half the width puts the
			// ring's outer edge on the circle; width 8 at radius 60 strokes at 56.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
