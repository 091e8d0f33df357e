/*
 * Shows the second-version hot-topic card. It has an icon, advert data, and a pager whose items
 * are grouped four to a page under a row of dots. initView, called by every constructor, inflates
 * the v2 layout and looks up the views, with no header styling in code. setUpView binds the icon
 * and advert, then bindData builds the dots before creating the adapter that receives them.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.HotTopicPagerAdapterV2;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.FixAutoDragViewPager;
import com.cyrotec.app.stat.StatServiceUtil;

@NBSInstrumented
public class FeedHotTopicListViewV2 extends FrameLayout {

    @Nullable
    private View headerView;
    @Nullable
    private AdvertFrameLayout advertView;
    @Nullable
    private ImageView iconView;
    @Nullable
    private FixAutoDragViewPager viewPager;

    @Nullable
    private ImageView[] dotViews;

    @Nullable
    private HotTopicPagerAdapterV2 pagerAdapter;

    private Context context;

    private View rootView;

    public FeedHotTopicListViewV2(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public FeedHotTopicListViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public FeedHotTopicListViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Builds one dot per page of four items, computed as (n + 3) / 4, so 5 items give 2 dots and 0
     * items give none. A null list returns early and keeps the dot array from an earlier bind.
     */
    private void buildDots(SupplyItemInSupplyListEntity entity) {
        if (entity.list == null) {
            return;
        }
        int size = (entity.list.size() + 3) / 4;
        dotViews = new ImageView[size];
        LinearLayout llDots = rootView.findViewById(R.id.ll_dots);
        // Removes the dots from an earlier bind before adding the new ones.
        llDots.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            int margin = SizeUtil.px(R.dimen.px_8);
            LinearLayout.MarginLayoutParams margins = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtil.px(R.dimen.px_8));
            margins.setMargins(margin, 0, 0, 0);
            imageView.setLayoutParams(margins);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.shape_hot_topic_dot_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.shape_hot_topic_dot_normal);
            }
            dotViews[i] = imageView;
            llDots.addView(imageView);

        }
        // The dot row is shown only when there are at least two pages.
        if (size > 1) {
            llDots.setVisibility(VISIBLE);
        } else {
            llDots.setVisibility(GONE);
        }
    }

    /**
     * Nothing is bound until some bind has built dotViews. After that, every call installs a new
     * adapter.
     */
    private void bindAdapter(SupplyItemInSupplyListEntity entity) {
        if (dotViews == null) {
            return;
        }
        pagerAdapter = new HotTopicPagerAdapterV2(context, dotViews, entity);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Uses its own tracking event name, which keeps taps on this card separate from the first
     * version. The jump and the tracking happen only when target_url is present.
     */
    private static void onTitleClick(SupplyItemInSupplyListEntity entity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (entity.head_title != null && entity.head_title.target_url != null) {
            PluginWorkHelper.jump(entity.head_title.target_url);
            StatServiceUtil.trackEventWithValidation("hot_topic_list_v2","function", "标题点击");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void bindData(SupplyItemInSupplyListEntity entity) {
        buildDots(entity);
        bindAdapter(entity);
    }

    /**
     * Unlike the first version, this leaves the header's background to the layout.
     */
    public void initView(Context context) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflate.inflate(R.layout.view_feed_hot_topic_list_v2, this);

        iconView = rootView.findViewById(R.id.iv_icon);
        headerView = rootView.findViewById(R.id.view_header);
        advertView = rootView.findViewById(R.id.view_advert);
        viewPager = rootView.findViewById(R.id.vp_list);

    }

    public void setUpView(SupplyItemInSupplyListEntity entity) {

        // When there is no icon, nothing is cleared, so the icon image, its click listener and the
        // advert data from an earlier bind all stay in place.
        if (entity.head_title != null && entity.head_title.icon != null) {
            ImageLoadManager.loadImage(context, entity.head_title.icon, iconView);
            iconView.setOnClickListener(v -> onTitleClick(entity, v));
            advertView.setData(entity, 1002);
        }
        // Runs whether or not an icon was bound.
        bindData(entity);
    }

}
