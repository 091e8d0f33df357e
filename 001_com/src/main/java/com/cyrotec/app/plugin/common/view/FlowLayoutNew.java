package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Flow layout whose gaps are set as child spacing (between items of a line) and row spacing
 * (between lines).
 */
public class FlowLayoutNew extends FlowLayout {

    public FlowLayoutNew(Context context) {
        super(context);
    }

    public FlowLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildSpacing(int childSpacing) {
        setHorizontalSpacing(childSpacing);
    }

    public void setRowSpacing(int rowSpacing) {
        setVerticalSpacing(rowSpacing);
    }
}
