package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TradingOrderStatusActionBtnView extends TextView {
    public TradingOrderStatusActionBtnView(Context context) {
        super(context);
    }

    public TradingOrderStatusActionBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
