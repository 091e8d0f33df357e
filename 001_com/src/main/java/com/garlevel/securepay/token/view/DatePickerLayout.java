package com.garlevel.securepay.token.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevel.securepay.token.model.ViewIds;

/**
 * The expiry picker: month and year, each between a down and an up arrow.
 */
public class DatePickerLayout extends SdkLayout {
    public DatePickerLayout(Context context) {
        super(context);
        LinearLayout month = row(this, 0);
        month.setOrientation(HORIZONTAL);
        text(month, ViewIds.viewId101200).setText("-");
        text(month, ViewIds.viewId101201).setGravity(Gravity.CENTER);
        text(month, ViewIds.viewId101202).setText("+");
        LinearLayout year = row(this, 0);
        year.setOrientation(HORIZONTAL);
        text(year, ViewIds.viewId101203).setText("-");
        TextView yearView = text(year, ViewIds.viewId101204);
        yearView.setGravity(Gravity.CENTER);
        text(year, ViewIds.viewId101205).setText("+");
    }
}
