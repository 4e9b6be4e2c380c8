/*
 * ViewPager that notes where each touch goes down and compares its x with a third of the display
 * width. It hands every touch event on to ViewPager's own handling, and scrollTo moves pages only
 * while isCanScroll is true.
 */
package com.solderio.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;

public class ViewPagerH extends ViewPager{
	private boolean isCanScroll = true;
	
	private int width,height;

	public ViewPagerH(Context context) {
		super(context);
	}
	
	/**
	 * Only this inflation constructor reads the display size; the one-argument constructor leaves
	 * width and height at 0.
	 */
	public ViewPagerH(Context context,AttributeSet set){
		super(context, set);
		WindowManager wManager=(WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		width = wManager.getDefaultDisplay().getWidth();
		height = wManager.getDefaultDisplay().getHeight();
	}

	PointF downPoint = new PointF();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// x is in the view's own coordinates; on a 1080-pixel-wide display the threshold
			// width/3 is 360.
			downPoint.x = event.getX();
			downPoint.y = event.getY();
			if (downPoint.x > width/3) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (isCanScroll == true) {
			super.scrollTo(x, y);
		}
	}

}
