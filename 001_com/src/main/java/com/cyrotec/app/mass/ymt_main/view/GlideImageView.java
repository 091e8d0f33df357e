/*
 * Behaves as a plain ImageView except that a failure while drawing is logged and swallowed instead
 * of thrown.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class GlideImageView extends ImageView {
    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GlideImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void draw(Canvas canvas) {
        // Any Exception from super.draw is caught, logged through LocalLog and Trace and printed.
        // The frame then goes on without this view's content, and the draw call does not throw.
        try {
            super.draw(canvas);
        }catch (Exception e)
        {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/GlideImageView");
            Trace.d("drawImage error", "", "com/cyrotec/app/mass/ymt_main/view/GlideImageView");
            e.printStackTrace();
        }
    }
}
