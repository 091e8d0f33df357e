package com.cyrotec.app.mass.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The small label with a user's type; hidden while there is no type to show.
 */
public class UserTypeView extends TextView {
    public UserTypeView(Context context) {
        super(context);
    }

    public UserTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInfo(String info) {
        setText(info);
        setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    }
}
