/*
 * A VideoView whose measuring reports the size its parent offers instead of VideoView's own
 * measurement.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    private int measuredWidth;
    private int measuredHeight;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST or EXACTLY, getDefaultSize returns the spec's size. Only under UNSPECIFIED
        // does it use the field value.
        int w = View.getDefaultSize(measuredWidth, widthMeasureSpec);
        int h = View.getDefaultSize(measuredHeight, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }
}
