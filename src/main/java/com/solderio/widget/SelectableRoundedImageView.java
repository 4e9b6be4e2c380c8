/*
 * An ImageView that clips its drawing to an oval filling the view, so a square view shows a round
 * image.
 */
package com.solderio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成控件大小的椭圆（正方形控件即为圆）
 */
public class SelectableRoundedImageView extends ImageView {
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The oval is rebuilt each draw, so it follows any size change.
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		mPath.addOval(mRect, Path.Direction.CW);
		// save and restore limit the clip to the image drawn by super.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
