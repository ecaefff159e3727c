/*
 * ScrollView with a pull-down stretch effect on two views given through setPullViews. On touch
 * down it records the start Y and both views' original bounds. Moves made while scrolled to the
 * top shift both views down by half the finger travel. Releasing, cancelling or reversing animates
 * them back over 150 ms and notifies the listener. setPullViews must be called before any touch,
 * since touch handling reads both views directly.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class PxScrollView extends ScrollView
{
	/**
	 * NORMAL between gestures, UP or DOWN once handlePull sees the drag direction at the top of
	 * the content.
	 */
	private ScrollState scrollState = ScrollState.NORMAL;
	private PageActionListener effectListener;
	private View topView, bottomView;
	private float touchStartY;
	private int topOriginTop, topOriginBottom, bottomOriginTop, bottomOriginBottom, topCurrentTop, bottomCurrentTop;
	/**
	 * True while the views are displaced; while set, onTouchEvent consumes events instead of
	 * scrolling.
	 */
	private boolean pulling;

	public PxScrollView(Context context)
	{
		super(context);
		applyAttributes(context, null);
	}

	public PxScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	public PxScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	private void restoreViews()
	{
		if (effectListener != null)
		{
			effectListener.onViewsRestored();
		}
		// Each view is laid out back at its original place but animated from its displaced offset
		// to zero, so it appears to spring back; a view moved 60 pixels animates from 60 to 0.
		TranslateAnimation topAnimation = new TranslateAnimation(0, 0, Math.abs(topOriginTop - topCurrentTop), 0);
		topAnimation.setDuration(150);
		topView.startAnimation(topAnimation);
		topView.layout(topView.getLeft(), topOriginTop, topView.getRight(), topOriginBottom);
		TranslateAnimation bottomAnimation = new TranslateAnimation(0, 0, Math.abs(bottomOriginTop - bottomCurrentTop), 0);
		bottomAnimation.setDuration(150);
		bottomView.startAnimation(bottomAnimation);
		bottomView.layout(bottomView.getLeft(), bottomOriginTop, bottomView.getRight(), bottomOriginBottom);
	}

	private void applyAttributes(Context context, AttributeSet attrs)
	{
	}

	private void handlePull(MotionEvent ev)
	{
		float aMoved = ev.getY() - touchStartY;
		// Moving up at the top ends a pull; moving down needs more than 10 pixels, so small
		// jitters do not start one.
		if (aMoved < 0 && this.getScrollY() == 0)
		{
			scrollState = ScrollState.UP;
		}
		else if (aMoved > 10 && this.getScrollY() == 0)
		{
			scrollState = ScrollState.DOWN;
		}

		if (scrollState == ScrollState.UP)
		{
			aMoved = aMoved < 0 ? aMoved : 0;
			if (pulling)
			{
				restoreViews();
			}
			pulling = false;
		}
		else if (scrollState == ScrollState.DOWN)
		{
			aMoved = aMoved < 0 ? 0 : aMoved;
			if (this.getScrollY() == 0)
			{
				pulling = true;
			}
		}

		if (pulling)
		{
			// Both views move half as far as the finger, so a 120-pixel drag shifts each by 60.
			float topMoved = aMoved * 0.5f;
			float bottomMoved = aMoved * 0.5f;
			// Beyond a 200-pixel shift (a drag over 400 pixels) the views stay where the last move
			// put them, which caps the stretch.
			if (topMoved > 200)
			{
				return;
			}
			// The current tops are kept so restoreViews knows how far to animate back.
			topCurrentTop = (int) (topOriginTop + topMoved);
			bottomCurrentTop = (int) (bottomOriginTop + bottomMoved);
			topView.layout(topView.getLeft(), topCurrentTop, topView.getRight(), (int) (topOriginBottom + topMoved));
			bottomView.layout(bottomView.getLeft(), bottomCurrentTop, bottomView.getRight(), (int) (bottomOriginBottom + bottomMoved));
		}
	}

	public void setPullViews(View top, View bottom)
	{
		topView = top;
		bottomView = bottom;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				touchStartY = ev.getY();
				// Original bounds are read again on each touch down; restoreViews puts the views
				// back to these values.
				topOriginTop = topView.getTop();
				topOriginBottom = topView.getBottom();
				bottomOriginTop = bottomView.getTop();
				bottomOriginBottom = bottomView.getBottom();
				break;
		}
		// The values are only recorded here, and the super result decides interception, so
		// recording never takes the gesture from child views.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				handlePull(ev);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release or cancel ends the gesture and springs the views back if they were
				// pulled.
				scrollState = ScrollState.NORMAL;
				if (pulling)
				{
					pulling = false;
					restoreViews();
				}
				break;
		}
		// While pulling, events are consumed so the ScrollView does not scroll along with the
		// stretch.
		return pulling ? true : super.onTouchEvent(ev);
	}

	public void setEffectListener(PageActionListener listener)
	{
		effectListener = listener;
	}
}
