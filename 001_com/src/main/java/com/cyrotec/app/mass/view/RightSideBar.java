package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RightSideBar extends View {
    public RightSideBar(Context context) {
        super(context);
    }

    public RightSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
