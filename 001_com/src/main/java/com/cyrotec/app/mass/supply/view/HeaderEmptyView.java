/*
 * A vertical light-gray container for an empty list. It holds one TextSildeViewItem, hidden until
 * setChildView gets complete data. initView sets the background and orientation, then calls
 * initChildView, which is protected so a subclass can build different children.
 */
package com.cyrotec.app.mass.supply.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.viewItem.TextSildeViewItem;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;

/**
 * 列表空页面
 */
public class HeaderEmptyView extends LinearLayout {
    private TextSildeViewItem slideView;
    public HeaderEmptyView(Context context) {
        super(context);
        initView();
    }
    public HeaderEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // 0xFFF2F2F2 is fully opaque, since its top byte is FF.
        setBackgroundColor(0xFFF2F2F2);
        setOrientation(LinearLayout.VERTICAL);
        initChildView();
    }

    protected void initChildView() {
        slideView = new TextSildeViewItem(getContext());
        slideView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(slideView);
        slideView.setVisibility(GONE);
    }

    public void setChildView(SupplyItemInSupplyListEntity itemEntity, SupplyOptionEntity optionEntity) {
        // Shows the slide view only when the item, its nodes and the option entity are all
        // non-null. Any null hides it again, so repeated calls can switch it on and off.
        if (itemEntity != null && itemEntity.nodes != null && optionEntity != null) {
            slideView.setVisibility(View.VISIBLE);
            slideView.initData(itemEntity.nodes, optionEntity);
            slideView.setBackgroundResource((R.color.ymt_color_white));
        } else {
            slideView.setVisibility(View.GONE);
        }
    }
}
