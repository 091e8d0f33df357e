/*
 * Draws a stroked rectangle over its own area at the face position taken from a liveness
 * DetectionFrame, treating the rectangle's coordinates as fractions of the view's width and
 * height. setFaceInfo stores the rectangle and requests a redraw, and onDraw scales it, mirroring
 * it left to right when frontal is true.
 */
package com.cyrotec.app.mass.face_ocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.megvii.livenessdetection.DetectionFrame;

public class FaceMask extends View
{
	Paint strokePaint = null;

	RectF faceRect = new RectF();

	RectF drawRect = null;

	public static final int MARGIN = 30;

	private int strokeColor = 0xff00b4ff;

	private int errorColor = Color.RED;

	private boolean frontal = true;

	public FaceMask(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		drawRect = new RectF();

		strokePaint = new Paint();
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(5.0f);

		strokePaint.setStyle(Style.STROKE);
	}

	public void setFaceInfo(DetectionFrame detectionFrameResult)
	{
		if (detectionFrameResult != null)
		{
			faceRect = detectionFrameResult.j();
		} else
		{
			// A null frame clears the rectangle, so onDraw draws nothing until a new frame
			// arrives.
			faceRect = null;
		}
		// postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
		postInvalidate();
	}

	public void setFrontal(boolean frontal)
	{
		this.frontal = frontal;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (faceRect != null)
		{
			// Example with width 1000: left 0.2 and right 0.5 map to 500..800 when mirrored and to
			// 200..500 otherwise.
			if (frontal)
			{
				// front camera preview is mirrored horizontally
				drawRect.set((1 - faceRect.right) * getWidth(), faceRect.top * getHeight(), (1 - faceRect.left) * getWidth(), faceRect.bottom * getHeight());
			} else
			{
				drawRect.set(faceRect.left * getWidth(), faceRect.top * getHeight(), faceRect.right * getWidth(), faceRect.bottom * getHeight());
			}

			canvas.drawRect(drawRect, strokePaint);
		}
	}

}
