/*
 * A spinner view that, while started, draws two opposite 90° arcs and turns them 10° each frame by
 * asking for the next animation frame from onDraw. stop() ends the loop because the next onDraw
 * returns before asking for another frame.
 */
package com.solderio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：两段相对的圆弧转圈，start()后开始，stop()后不再画
 */
public class RotateLoading extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private boolean isStart;
	private int degree;

	public RotateLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFFFF7596);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
	}

	public void start() {
		isStart = true;
		invalidate();
	}

	public void stop() {
		isStart = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isStart) {
			return;
		}
		// Insets the arcs by the stroke width so the round caps are not clipped at the view's
		// edges.
		float inset = mPaint.getStrokeWidth();
		mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(mRect, degree, 90, false, mPaint);
		canvas.drawArc(mRect, degree + 180, 90, false, mPaint);
		// Advances 10° per frame, so one full turn takes 36 frames; the modulo keeps the angle in
		// 0..350.
		degree = (degree + 10) % 360;
		postInvalidateOnAnimation();
	}
}
