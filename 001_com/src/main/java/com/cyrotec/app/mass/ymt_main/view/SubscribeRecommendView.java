/*
 * Shows the advert-wrapped recommendation header with two reason lines taken from a supply entry.
 * The constructors inflate the layout and find the three children, then setUpView fills them and
 * can be called again to rebind.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;

/**
 * 没有关注任何供应推荐
 */
public class SubscribeRecommendView extends LinearLayout {
    private AdvertFrameLayout advertLayout;
    private TextView reasonView;
    private TextView reason2View;

    public SubscribeRecommendView(Context context) {
        super(context);
        initView();
    }

    public SubscribeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_subscribe_recommend, this);
        advertLayout = (AdvertFrameLayout) findViewById(R.id.advert_layout);
        reasonView = (TextView) findViewById(R.id.reason);
        reason2View = (TextView) findViewById(R.id.reason2);
    }

    public void setUpView(final SupplyItemInSupplyListEntity data) {

        // Null data leaves the earlier content in place.
        if (data == null) return;

        // Uses the same advert code as the story feed card.
        advertLayout.setData(data, 1002);
        // Each reason line falls back to built-in text only when its field is null; an empty
        // string is shown as is and leaves that line blank.
        reasonView.setText(data.rec_reason == null ? "你还没有加任何「货源」" : data.rec_reason);
        reason2View.setText(data.rec_reason2 == null ? "为你推荐以下优质货源，点击“加他”，即可订阅" : data.rec_reason2);
    }


}
