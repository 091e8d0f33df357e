/*
 * An ImageView that forces a square size after normal measuring. The side comes from the smaller
 * measured dimension, from the width, or from the height, depending on the square_imageview
 * styleable value read at construction.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.cyrotec.app.mass.R;

public class SquareImageView extends ImageView {
	public final static int BASE_ON_AUTO = 0;
	public final static int BASE_ON_WIDTH = 1;
	public final static int BASE_ON_HEIGHT = 2;

	private int baseOn;

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getType(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getType(context, attrs);
	}

	/**
	 * Without attributes the mode stays 0, which is the automatic smaller-side rule.
	 */
	public SquareImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		switch (baseOn) {
		// The smaller side wins; for example, a 300 x 200 measurement becomes 200 x 200.
		case BASE_ON_AUTO:
			if (h < w) {
				w = h;
				widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
				heightMeasureSpec = widthMeasureSpec;
			} else {
				h = w;
				heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
				widthMeasureSpec = heightMeasureSpec;
			}
			break;
		case BASE_ON_WIDTH:
			h = w;
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
			widthMeasureSpec = heightMeasureSpec;
			break;
		case BASE_ON_HEIGHT:
			w = h;
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
			heightMeasureSpec = widthMeasureSpec;
			break;
		// An unrecognised mode leaves the incoming specs untouched, so their sizes, not the
		// measured ones, become the final dimensions.
		default:
			break;
		}
		setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
	}

	/**
	 * Reads attribute index 0 of the styleable and defaults to automatic; recycle sits in finally
	 * so the array is returned even if reading throws.
	 */
	private void getType(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.square_imageview);
		try {
			baseOn = array.getInt(0, BASE_ON_AUTO);
		} finally {
			array.recycle();
		}
	}
}
