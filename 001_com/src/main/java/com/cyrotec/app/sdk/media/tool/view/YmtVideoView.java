package com.cyrotec.app.sdk.media.tool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Video view of the video editor. It fills the size its layout gives it instead of shrinking to
 * the video's aspect ratio.
 */
public class YmtVideoView extends VideoView {
    public YmtVideoView(Context context) {
        super(context);
    }

    public YmtVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YmtVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
