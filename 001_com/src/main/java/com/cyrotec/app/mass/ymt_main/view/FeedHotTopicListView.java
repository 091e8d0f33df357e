/*
 * Shows a hot-topic card with a gradient header, an optional title icon, advert data, and a pager
 * whose items are grouped four to a page under a row of dots. Views are looked up once in
 * initView, which every constructor calls. setUpView is the entry point: it binds the icon and
 * advert, then bindData builds the dots and then the pager adapter. The dots must come first
 * because the adapter is handed the same dot array that buildDots creates.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.cyrotec.app.mass.ymt_main.adapter.HotTopicPagerAdapter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.FixAutoDragViewPager;
import com.cyrotec.app.stat.StatServiceUtil;

@NBSInstrumented
public class FeedHotTopicListView extends FrameLayout {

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
    private HotTopicPagerAdapter pagerAdapter;

    /**
     * Kept from the constructor and used to create the dot ImageViews and the pager adapter.
     */
    private Context context;

    /**
     * Because inflate attaches the layout to this view, the returned root is this view itself.
     */
    private View rootView;

    public FeedHotTopicListView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public FeedHotTopicListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public FeedHotTopicListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Builds one dot per page of four items, rounding up with (n + 3) / 4. For example, 9 items
     * give 12 / 4 = 3 dots, 4 items give 1 dot, and 0 items give an empty array. A null list
     * returns early and leaves dotViews from an earlier bind in place, or null on the first bind.
     */
    private void buildDots(SupplyItemInSupplyListEntity entity) {
        if (entity.list == null) {
            return;
        }
        int size = (entity.list.size() + 3) / 4;
        dotViews = new ImageView[size];
        LinearLayout llDots = rootView.findViewById(R.id.ll_dots);
        // Clears the dots from any earlier bind so that dots never pile up across rebinds.
        llDots.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            // Each dot is wrap-content wide and px_8 high, with a px_8 margin on its left only.
            int margin = SizeUtil.px(R.dimen.px_8);
            LinearLayout.MarginLayoutParams margins = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtil.px(R.dimen.px_8));
            margins.setMargins(margin, 0, 0, 0);
            imageView.setLayoutParams(margins);
            // The first dot starts out selected, while the rest use the normal shape.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.shape_hot_topic_dot_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.shape_hot_topic_dot_normal);
            }
            dotViews[i] = imageView;
            llDots.addView(imageView);
        }

        // With zero or one page there is nothing to page through, so the dot row is hidden.
        if (size <= 1) {
            llDots.setVisibility(GONE);
        } else {
            llDots.setVisibility(VISIBLE);
        }
    }

    /**
     * Skipped while dotViews is null, which only happens when no bind has yet seen a non-null
     * list. A fresh adapter replaces the old one on every bind.
     */
    private void bindAdapter(SupplyItemInSupplyListEntity entity) {
        if (dotViews == null) {
            return;
        }
        pagerAdapter = new HotTopicPagerAdapter(context, dotViews, entity);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * The entity is captured by the icon's click lambda. Both the jump and the tracking event
     * happen only when head_title has a target_url.
     */
    private static void onTitleClick(SupplyItemInSupplyListEntity entity, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (entity.head_title != null && entity.head_title.target_url != null) {
            PluginWorkHelper.jump(entity.head_title.target_url);
            StatServiceUtil.trackEventWithValidation("hot_topic_list","function", "标题点击");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The order matters: buildDots creates the dotViews array that bindAdapter checks and passes
     * on.
     */
    private void bindData(SupplyItemInSupplyListEntity entity) {
        buildDots(entity);
        bindAdapter(entity);

    }

    /**
     * Each call inflates another copy of the layout into this view, so each constructor calls it
     * exactly once.
     */
    public void initView(Context context) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflate.inflate(R.layout.view_feed_hot_topic_list, this);

        iconView = rootView.findViewById(R.id.iv_icon);
        headerView = rootView.findViewById(R.id.view_header);
        advertView = rootView.findViewById(R.id.view_advert);
        viewPager = rootView.findViewById(R.id.vp_list);
        // The header background is a top-to-bottom linear gradient between these two colours, set
        // in code instead of taken from the layout.
        int[] colors = {Color.parseColor("#FF646E"), Color.parseColor("#FF2C2C")};
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        headerView.setBackground(gradient);

    }

    /**
     * bindData runs on both branches, so the pager and dots are refreshed even when there is no
     * icon. The entity must not be null.
     */
    public void setUpView(SupplyItemInSupplyListEntity entity) {

        // The icon, its click handler and the advert data are set only when head_title has an
        // icon. Otherwise the icon and click handler are cleared, and the advert data keeps
        // whatever an earlier bind set.
        if (entity.head_title != null && entity.head_title.icon != null) {
            ImageLoadManager.loadImage(context, entity.head_title.icon, iconView);
            iconView.setOnClickListener(v -> onTitleClick(entity, v));
            // The entity is passed with the fixed type value 1002.
            advertView.setData(entity, 1002);
        } else {
            iconView.setImageDrawable(null);
            iconView.setOnClickListener(null);
        }
        bindData(entity);
    }

}
