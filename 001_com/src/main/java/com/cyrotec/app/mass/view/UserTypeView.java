package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class UserTypeView extends TextView {
    public UserTypeView(Context context) {
        super(context);
    }

    public UserTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
