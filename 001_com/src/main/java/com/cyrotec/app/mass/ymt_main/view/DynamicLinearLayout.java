/*
 * A LinearLayout that catches runtime exceptions thrown while drawing its children and logs them,
 * so they do not escape the draw pass.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DynamicLinearLayout extends LinearLayout {
    public DynamicLinearLayout(Context context) {
        super(context);
    }

    public DynamicLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public DynamicLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Any RuntimeException from drawing children is logged to LocalLog and Trace under this
        // class's name, printed, and then dropped. Errors are not caught and still propagate.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/DynamicLinearLayout");
            Trace.d("dispatchDraw error" + getClass().getName(),
                    e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/DynamicLinearLayout");
            e.printStackTrace();
        }
    }
}
