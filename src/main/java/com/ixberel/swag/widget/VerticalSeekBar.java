/*
 * Turns the standard horizontal seek bar upright. It swaps width and height during measuring and
 * sizing, rotates the canvas before the parent draws, and maps the vertical touch position to
 * progress itself, with the top as the maximum.
 */
package com.ixberel.swag.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalSeekBar extends AppCompatSeekBar {
	
	public VerticalSeekBar(Context context) {
		super(context);
	}
	
	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// The bar is drawn rotated, so width and height are swapped
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The parent measured with swapped specs, so its measured height becomes this view's width
		// and its measured width becomes this view's height.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	
	@Override
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		// After the -90 degree rotation the bar's x axis points upward, and shifting by the height
		// moves it back into the view's bounds.
		c.translate(-getHeight(), 0);
		
		super.onDraw(c);
	}

	@SuppressLint("ClickableViewAccessibility")
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// With max 100 and height 400, a touch at y 100 gives 100 - 25 = 75.
				setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
				// Called with the current size so the parent's size handling runs again after the
				// progress change.
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;
		}
		return true;
	}
}
