/*
 * RelativeLayout that catches a RuntimeException thrown while drawing its children. The exception
 * is logged and reported through Trace instead of propagating. The constructors only forward to
 * the superclass.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument superclass constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // If a child throws, the children after it are not drawn in that frame. The report
            // includes the concrete class name and the exception message.
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MyRelativeLayout");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MyRelativeLayout");
            e.printStackTrace();
        }

    }
}
