/*
 * Provides an ImageView subclass that adds no behaviour: its constructors pass straight to
 * ImageView and onDraw only calls the parent drawing.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * Suppresses the lint warning for extending the platform ImageView directly instead of the
 * AppCompat variant.
 */
@SuppressLint("AppCompatCustomView")
public class SuperImageView extends ImageView {
    public SuperImageView(Context context) {
        super(context);
    }

    public SuperImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
