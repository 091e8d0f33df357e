/*
 * A small data cell that inflates a number-and-title layout into itself and shows one
 * BaseDisplay's values. Both constructors build the views, so initData can be called at any time
 * afterward.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.BaseDisplay;

public class ChildDataViewItem extends LinearLayout {
    private TextView tv_data_number;
    private TextView tv_data_title;

    public ChildDataViewItem(Context context) {
        super(context);
        initView(context);
    }

    public ChildDataViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * A null display leaves the current texts as they are. A null field is shown as an empty
     * string rather than keeping the old text.
     */
    public void initData(BaseDisplay baseDisplay) {
        if (baseDisplay != null) {
            tv_data_number.setText(baseDisplay.getData_area_num() != null ? baseDisplay.getData_area_num() : "");
            tv_data_title.setText(baseDisplay.getTitle() != null ? baseDisplay.getTitle() : "");
        }
    }

    public void initView(Context context) {
        View.inflate(getContext(), R.layout.layout_child_data_view, this);
        tv_data_number = findViewById(R.id.tv_data_number);
        tv_data_title = findViewById(R.id.tv_data_title);
    }
}
