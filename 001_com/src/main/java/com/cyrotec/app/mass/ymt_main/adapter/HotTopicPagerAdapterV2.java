package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;

/**
 * The pager of FeedHotTopicListViewV2: the same pages of four topics as HotTopicPagerAdapter.
 */
public class HotTopicPagerAdapterV2 extends HotTopicPagerAdapter {
    public HotTopicPagerAdapterV2(Context context, ImageView[] dotViews, SupplyItemInSupplyListEntity entity) {
        super(context, dotViews, entity);
    }
}
