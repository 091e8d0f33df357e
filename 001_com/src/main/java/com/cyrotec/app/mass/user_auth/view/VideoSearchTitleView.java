/*
 * Inflates a one-line title layout and shows the content text of a TreasureListEntity. setUpData
 * relies on the constructor having already cached the TextView.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;

public class VideoSearchTitleView extends LinearLayout{

    TextView titleText;

    public VideoSearchTitleView(Context context) {
        super(context);
        initView();
    }

    public VideoSearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(this.getContext(), R.layout.ymt_txvideo_title_view, this);
        titleText = findViewById(2131301161);
    }

    public void setUpData(TreasureListEntity data) {
        titleText.setText(data.content);
    }
}
