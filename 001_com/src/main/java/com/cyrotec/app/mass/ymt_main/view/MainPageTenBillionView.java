/*
 * Renders a home-page section made of a header (cover, title, subtitle and a "more" label), a
 * horizontal list of product and red-packet cards, and an optional fixed red-packet card beside
 * the list. setUpView fills the background, the header and the list from a MainPageStructEntity.
 * bindNodes removes any "red_packet3_fixed" node from the list, passes the rest to the inner
 * adapter and resizes the list around the fixed card. While its window is visible the view is
 * subscribed to dynamic-data events. Each event payload is looked up by the key that setUpView
 * stored, and the result goes through bindNodes again. Every size is scaled from a 750-unit design
 * width to the real screen width.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.ViewUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonRoundImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;
import com.torbedor.we.x2c.X2C;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class MainPageTenBillionView extends LinearLayout implements View.OnClickListener {

    /**
     * Pixels per design unit, computed once when the view is built. For example, a 1080 px wide
     * screen gives 1.44, so a 148-unit card becomes (int) 213.12 = 213 px.
     */
    private final double scale = DisplayUtil.getScreenWidth() / 750.0;
    private Context context;
    private ImageView coverImageView;
    private TextView titleView, subtitleView, moreTextView;
    private RecyclerView recyclerView;
    @Nullable
    private BillionTaskAdapter taskAdapter;
    private View redPacketView;
    @Nullable
    private String actionTarget;
    /**
     * Section name passed with every stat event that this view and its adapter send.
     */
    private static final String statSection = "main_page_billoion_section";
    @Nullable
    private String dynamicDataKey;
    @Nullable
    private UnBinder unBinder;

    public MainPageTenBillionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public MainPageTenBillionView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Inflates the section layout into this view, then sets up the horizontal list. The list
     * cannot be flung or dragged, and it only moves through the slowed smooth scroll defined here.
     */
    private void initView() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        X2C.e(mInflater, R.layout.view_classify_first, this);
        coverImageView = (ImageView) findViewById(R.id.iv_classify_bg);
        titleView = (TextView) findViewById(R.id.tv_classify_title);
        subtitleView = (TextView) findViewById(R.id.tv_classify_sub_title);
        moreTextView = (TextView) findViewById(R.id.tv_classify_more);
        redPacketView = findViewById(R.id.item_billion_planet_red_packet3_fixed);
        recyclerView = (RecyclerView) findViewById(R.id.rv_classify_list);

        // 设置最大滑动速度
        setMaxFlingVelocity(recyclerView, 0);


        taskAdapter = new BillionTaskAdapter(context);
        // The anonymous layout manager replaces smoothScrollToPosition so that it uses the custom
        // per-pixel speed below.
        LinearLayoutManager moreLinearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller scroller1 = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel, so a larger value means a slower scroll.
                        // For example, with scale 1.44 and 480 dpi the result is 213.12 / 480 ≈
                        // 0.44 ms/px.
                        return (float) ((148.0 * scale) / (float) displayMetrics.densityDpi);
                    }
                };
                scroller1.setTargetPosition(position);
                startSmoothScroll(scroller1);
            }
        };

        // 禁用 RecyclerView 的触摸事件
        recyclerView.setOnTouchListener((v, event) -> true);


        moreLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(moreLinearLayoutManager);
        recyclerView.setAdapter(taskAdapter);
        // A click anywhere on the section that is not handled by a child goes to onClick below.
        setOnClickListener(this);
    }

    /**
     * Shows the fixed red-packet card next to the list. The card is 174 units wide with a 20-unit
     * left margin, and its image is 148 by 166 units. It is called only from bindNodes when a
     * "red_packet3_fixed" node was found.
     */
    private void bindFeatured(DisplayDescEntity displayDescEntity) {
        redPacketView.setVisibility(View.VISIBLE);
        ViewUtil.setLayoutWidthAndMarginleft(redPacketView, (int) (174 * scale), (int) (20 * scale));

        CommonRoundImageView ivRedPacketBg = findViewById(R.id.iv_red_packet_fixed_bg);
        ivRedPacketBg.setRoundCircle(getResources().getDimensionPixelSize(R.dimen.px_8), getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);

        ViewUtil.setLayoutWidthAndHeight(ivRedPacketBg, (int) (148 * scale), (int) (166 * scale));
        TextView title = findViewById(R.id.tv_red_packet_fixed_title);

        if (displayDescEntity.title != null && !TextUtils.isEmpty(displayDescEntity.title)) {
            title.setText(displayDescEntity.title);
            title.setVisibility(VISIBLE);
        } else {
            // Clears and hides an empty title, so a card bound earlier with a title does not keep
            // showing the old text.
            title.setText("");
            title.setVisibility(GONE);
        }

        if (displayDescEntity.coverImage != null) {
            ImageLoadManager.loadImage(context, displayDescEntity.coverImage, ivRedPacketBg);
        }
        redPacketView.setOnClickListener(v -> onFeaturedClick(displayDescEntity, v));

    }

    /**
     * Jumps to the card's own link when it has one and otherwise falls back to the section's
     * actionTarget. If neither is set, only the stat event is recorded.
     */
    private void onFeaturedClick(DisplayDescEntity displayDescEntity, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        StatServiceUtil.trackEventWithValidation(statSection, "function", "天天领红包3.0");
        if (!TextUtils.isEmpty(displayDescEntity.link)) {
            PluginWorkHelper.jump(displayDescEntity.link);
        } else if (actionTarget != null) {
            PluginWorkHelper.jump(actionTarget);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置最大滑动速度
     *
     * @param maxVelocity 最大速度，单位：像素/s
     */
    public static void setMaxFlingVelocity(RecyclerView obj, int maxVelocity) {
        // getDeclaredField looks only at the exact runtime class. Any failure is logged, and the
        // list keeps its default fling cap.
        try {
            Field field = obj.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(obj, maxVelocity);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageTenBillionView");
            e.printStackTrace();
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Both INVISIBLE and GONE count as not visible and drop the subscription. Becoming visible
        // again subscribes anew.
        toggleEventBinding(visibility == VISIBLE);
    }


    private void toggleEventBinding(boolean visible) {
        if (visible) {
            // The null check stops a repeated visibility callback from stacking a second
            // subscription.
            if (unBinder == null) {
                unBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (unBinder != null && !unBinder.isUnbind()) {
                // The field is reset to null after unbinding, so the next visible state binds
                // again.
                unBinder.unbind();
                unBinder = null;
            }
        }
    }


    /**
     * A null entity changes nothing. Click handlers read actionTarget when the click happens, so
     * they see the value stored here.
     */
    public void setUpView(MainPageStructEntity entity) {
        if (entity == null) {
            return;
        }
        // A missing recommendBlock keeps the key from an earlier call.
        if (entity.displayDesc != null && entity.displayDesc.recommendBlock != null) {
            dynamicDataKey = entity.displayDesc.recommendBlock;
        }
        // The background, header and list are updated independently, and each one tolerates
        // missing fields.
        setTotalBackground(entity);
        bindHeader(entity);
        actionTarget = entity.actionTarget;
        bindNodes(entity.nodes);
    }

    /**
     * Chooses the background in order of precedence: bgImage when non-empty, then bgColor when
     * non-empty, then the b3 resource color. The image is applied asynchronously through the
     * loader callback.
     */
    public void setTotalBackground(MainPageStructEntity entity) {
        try {
            if (entity == null) {
                return;
            }
            DisplayDescEntity display_desc = entity.displayDesc;
            if (display_desc != null && display_desc.bgImage != null && !TextUtils.isEmpty(display_desc.bgImage)) {
                ImageLoadManager.loadDrawable(context, display_desc.bgImage, drawable -> setBackground(drawable));
                return;
            }

            if (display_desc != null && display_desc.bgColor != null && !TextUtils.isEmpty(display_desc.bgColor)) {
                // Color.parseColor throws on an unparseable string. The catch below logs it and
                // leaves the current background unchanged.
                setBackgroundColor(Color.parseColor(display_desc.bgColor));
                return;
            }
            setBackgroundColor(getResources().getColor(R.color.b3));
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageTenBillionView");
        }
    }

    /**
     * 绑定顶部的内容
     */
    private void bindHeader(MainPageStructEntity entity) {
        // Null header fields leave the previously shown text and image in place. Only the "more"
        // label always gets a value.
        if (entity != null && entity.displayDesc != null) {
            DisplayDescEntity displayDesc = entity.displayDesc;
            if (displayDesc.coverImage != null) {
                ImageLoadManager.loadImage(context, displayDesc.coverImage, coverImageView);
            }
            if (displayDesc.title != null) {
                titleView.setText(displayDesc.title);
            }

            if (displayDesc.subtitle != null) {
                subtitleView.setText(displayDesc.subtitle);
            }
            if (!TextUtils.isEmpty(displayDesc.topRightTitle)) {
                moreTextView.setText(displayDesc.topRightTitle);
            } else {
                moreTextView.setText("查看更多");
            }
        }
    }

    @NBSInstrumented
    private class BillionTaskAdapter extends CommonRecyclerAdapter {


        public BillionTaskAdapter(Context context) {
            super(context);
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil recyclerViewHolderUtil, int position) {
            // Only MainPageStructEntity items with a displayDesc are bound. Otherwise the recycled
            // view keeps whatever it showed before.
            DisplayDescEntity item = null;
            if (getItem(position) instanceof MainPageStructEntity) {
                final MainPageStructEntity itemStruct = (MainPageStructEntity) getItem(position);
                if (itemStruct != null) {
                    item = itemStruct.displayDesc;
                }
            }
            if (item != null) {
                View redPacketItem = recyclerViewHolderUtil.getView(R.id.item_billion_planet_red_packet);
                View rdPacket3Item = recyclerViewHolderUtil.getView(R.id.item_billion_planet_red_packet3);
                View normalItem = recyclerViewHolderUtil.getView(R.id.item_billion_planet_normal_item);
                // One item layout holds all three card variants. Each bind shows one and hides the
                // other two, because a recycled holder may still show the variant from its last
                // position.
                if (item.type != null && item.type.equals("red_packet")) {
                    redPacketItem.setVisibility(View.VISIBLE);
                    normalItem.setVisibility(View.GONE);
                    rdPacket3Item.setVisibility(View.GONE);
                    bindRedPacketItem(redPacketItem, item, recyclerViewHolderUtil, position);
                } else if (item.type != null && item.type.equals("red_packet3")) {
                    rdPacket3Item.setVisibility(View.VISIBLE);
                    normalItem.setVisibility(View.GONE);
                    redPacketItem.setVisibility(View.GONE);
                    bindRedPacket3Item(rdPacket3Item, item, recyclerViewHolderUtil, position);
                } else {
                    normalItem.setVisibility(View.VISIBLE);
                    redPacketItem.setVisibility(View.GONE);
                    rdPacket3Item.setVisibility(View.GONE);
                    bindNormalItem(normalItem, item, recyclerViewHolderUtil, position);
                }
            }


        }

        private void bindRedPacketItem(View view, DisplayDescEntity item, RecyclerViewHolderUtil recyclerViewHolderUtil, int position) {
            // Positions 0 and 3 get a 24-unit left margin and every other position gets 20. The
            // card is always 148 units wide.
            if (position == 0 || position == 3) {
                ViewUtil.setLayoutWidthAndMarginleft(view, (int) (148 * scale), (int) (24 * scale));
            } else {
                ViewUtil.setLayoutWidthAndMarginleft(view, (int) (148 * scale), (int) (20 * scale));
            }
            CommonRoundImageView ivRedPacketBg = (CommonRoundImageView) recyclerViewHolderUtil.getView(R.id.iv_red_packet_bg);
            ivRedPacketBg.setRoundCircle(getResources().getDimensionPixelSize(R.dimen.px_8), getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);
            ViewUtil.setLayoutWidthAndHeight(ivRedPacketBg, (int) (148 * scale), (int) (184 * scale));
            TextView title = (TextView) recyclerViewHolderUtil.getView(R.id.tv_red_packet_title);
            // An empty title leaves the recycled TextView's previous text unchanged.
            if (item.title != null && !TextUtils.isEmpty(item.title))
                title.setText(item.title);
            if (item.coverImage != null) {
                ImageLoadManager.loadImage(context, item.coverImage, ivRedPacketBg);
            }
            view.setOnClickListener(v -> onRedPacketClick(v));
        }


        private void onRedPacketClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            // Every plain red-packet card jumps to the section's actionTarget. The stat event is
            // sent only when that target exists.
            if (actionTarget != null) {
                PluginWorkHelper.jump(actionTarget);
                StatServiceUtil.trackEventWithValidation(statSection, "function", "天天领红包");
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        private void bindRedPacket3Item(View view, DisplayDescEntity item, RecyclerViewHolderUtil recyclerViewHolderUtil, int position) {
            // Uses the same position-based margins as the other card types. The image is 166 units
            // tall here, compared with 184 for plain red-packet cards.
            if (position == 0 || position == 3) {
                ViewUtil.setLayoutWidthAndMarginleft(view, (int) (148 * scale), (int) (24 * scale));
            } else {
                ViewUtil.setLayoutWidthAndMarginleft(view, (int) (148 * scale), (int) (20 * scale));
            }
            CommonRoundImageView ivRedPacketBg = (CommonRoundImageView) recyclerViewHolderUtil.getView(R.id.iv_red_packet3_bg);
            ivRedPacketBg.setRoundCircle(getResources().getDimensionPixelSize(R.dimen.px_8), getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);
            ViewUtil.setLayoutWidthAndHeight(ivRedPacketBg, (int) (148 * scale), (int) (166 * scale));
            TextView title = (TextView) recyclerViewHolderUtil.getView(R.id.tv_red_packet3_title);
            if (item.title != null && !TextUtils.isEmpty(item.title)) {
                title.setText(item.title);
                title.setVisibility(VISIBLE);

            } else {
                title.setText("");
                title.setVisibility(GONE);
            }
            if (item.coverImage != null) {
                ImageLoadManager.loadImage(context, item.coverImage, ivRedPacketBg);
            }
            view.setOnClickListener(v -> onRedPacket3Click(item, v));
        }

        /**
         * Same link-then-actionTarget fallback as the fixed card, with the same stat label.
         */
        private void onRedPacket3Click(DisplayDescEntity item, View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            StatServiceUtil.trackEventWithValidation(statSection, "function", "天天领红包3.0");
            if (!TextUtils.isEmpty(item.link)) {
                PluginWorkHelper.jump(item.link);
            } else if (actionTarget != null) {
                PluginWorkHelper.jump(actionTarget);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        private void bindNormalItem(View view, DisplayDescEntity item, RecyclerViewHolderUtil recyclerViewHolderUtil, int position) {
            if (position == 0 || position == 3) {
                ViewUtil.setLayoutWidthAndMarginleft(view, (int) (148 * scale), (int) (24 * scale));
            } else {
                ViewUtil.setLayoutWidthAndMarginleft(view, (int) (148 * scale), (int) (20 * scale));
            }
            CommonRoundImageView coverImage = (CommonRoundImageView) recyclerViewHolderUtil.getView(R.id.iv_classify_item);
            coverImage.setRoundCircle(getResources().getDimensionPixelSize(R.dimen.px_8), getResources().getDimensionPixelSize(R.dimen.px_8), CommonRoundImageView.Type.TYPE_ALL);
            // Product images are square, 148 by 148 units.
            ViewUtil.setLayoutWidthAndHeight(coverImage, (int) (148 * scale), (int) (148 * scale));
            TextView title = (TextView) recyclerViewHolderUtil.getView(R.id.tv_classify_item_title);
            TextView price = (TextView) recyclerViewHolderUtil.getView(R.id.tv_classify_item_price);
            TextView unit = (TextView) recyclerViewHolderUtil.getView(R.id.tv_classify_item_unit);
            TextView originPrice = (TextView) recyclerViewHolderUtil.getView(R.id.tv_classify_item_origin_price);
            // The listener captures this item, so a recycled view always jumps for the item it
            // currently shows.
            view.setOnClickListener(v -> onItemClick(item, v));

            if (item.coverImage != null) {
                ImageLoadManager.loadImage(context, item.coverImage, coverImage);
            }
            if (item.title != null && !TextUtils.isEmpty(item.title)) {
                title.setText(item.title);
            } else {
                title.setText("");
            }
            if (item.showPrice != null && !TextUtils.isEmpty(item.showPrice)) {
                price.setText(item.showPrice);
            } else {
                price.setText("");
            }
            if (item.showPriceUnit != null && !TextUtils.isEmpty(item.showPriceUnit)) {
                unit.setVisibility(VISIBLE);
                // The unit is shown as a suffix. For example, price "9.9" with unit "kg" reads
                // 9.9/kg.
                unit.setText("/" + item.showPriceUnit);
            } else {
                unit.setVisibility(GONE);
            }
            // The original price appears only when it is non-empty and differs from showPrice. It
            // is struck through by ORing STRIKE_THRU_TEXT_FLAG into the current paint flags.
            if (item.showPriceOrigin != null && !TextUtils.isEmpty(item.showPriceOrigin) && !item.showPriceOrigin.equals(item.showPrice)) {
                originPrice.setVisibility(VISIBLE);
                originPrice.setText("¥" + item.showPriceOrigin);
                originPrice.getPaint().setFlags(originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                originPrice.setVisibility(GONE);
            }
        }

        private void onItemClick(DisplayDescEntity item, View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            if (actionTarget != null && item != null) {
                // Adds the item's supplyId to the section target as a "&supply_id=" query
                // parameter, so actionTarget is expected to already contain a query string.
                PluginWorkHelper.jump(actionTarget + "&supply_id=" + item.supplyId);
                StatServiceUtil.trackEventWithValidation(statSection, "function", "百亿补贴item");
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        protected int getLayouId() {
            return R.layout.item_billion_planet_task;
        }

        @Override
        public RecyclerViewHolderUtil initViewHolder(ViewGroup parent, int viewType) {
            // Inflates without a parent, so no layout params come from a parent. WRAP_CONTENT is
            // set explicitly, and each bind method then sets the real width.
            this.view = X2C.e(LayoutInflater.from(parent.getContext()), getLayouId(), null);
            if (this.view != null) {
                this.view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            return new RecyclerViewHolderUtil(this.view);
        }


    }

    @Override
    public void onClick(View v) {
        // Debounces the section click, keyed by this view's hashCode. A fast second tap is ignored
        // completely, including its stat event.
        if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
            NBSActionInstrumentation.onClickEventEnter(v);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageTenBillionView");
            StatServiceUtil.trackEventWithValidation(statSection, "function", "百亿补贴");
            if (actionTarget != null) {
                PluginWorkHelper.jump(actionTarget);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    @Receive(tag = {"dynamic_data_change", "dynamic_data_change_cache"}, thread = 1)
    public void getDynamicData(HashMap<String, Object> mapNet) {
        if (mapNet != null) {
            try {
                // HashMap accepts a null key, so before setUpView sets a key this looks up the
                // null entry.
                Object net = mapNet.get(dynamicDataKey);
                if (net != null) {
                    String jNet = JsonHelper.toJson3(net);
                    bindNodes(JsonHelper.parseList(jNet, MainPageStructEntity[].class));
                }
            } catch (ClassCastException e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageTenBillionView");
                e.printStackTrace();
            }
        }
    }


    /**
     * A null or empty list leaves the adapter, the scroll position and the fixed card as they
     * were.
     */
    private void bindNodes(List<MainPageStructEntity> items) {
        if (items != null && !ListUtil.isEmpty(items)) {
            // 取出固定展示的红包项，并从列表中移除
            MainPageStructEntity struct = null;
            for (int i = 0; i < items.size(); i++) {
                MainPageStructEntity candidate = items.get(i);
                if (candidate != null && candidate.displayDesc != null && candidate.displayDesc.type != null && candidate.displayDesc.type.equals("red_packet3_fixed")) {
                    // Removes only the first fixed node, from the passed list itself. Any later
                    // "red_packet3_fixed" entries stay in the adapter data and are bound as normal
                    // cards.
                    items.remove(i);
                    struct = candidate;
                    break;
                }
            }
            if (taskAdapter != null) {
                taskAdapter.updateData(items);
                // With more than three cards, the list scrolls to the last card after the next
                // layout pass. The listener removes itself before acting, so it fires once per
                // bindNodes call.
                if (items.size() > 3) {
                    // 滚到最底部
                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (recyclerView != null && recyclerView.getViewTreeObserver() != null) {
                                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            if (recyclerView != null && taskAdapter != null) {
                                recyclerView.smoothScrollToPosition(taskAdapter.getItemCount() - 1);
                            }
                        }
                    });
                }
            }
            // Without a fixed card, the list takes 674 units of width (970 px at scale 1.44) and
            // the fixed slot is hidden. With a fixed card the list shrinks to 506 units (728 px).
            if (struct == null || struct.displayDesc == null) {
                redPacketView.setVisibility(GONE);
                ViewUtil.setLayoutWidthAndHeight(recyclerView, (int) (674 * scale), ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                ViewUtil.setLayoutWidthAndHeight(recyclerView, (int) (506 * scale), ViewGroup.LayoutParams.MATCH_PARENT);
                bindFeatured(struct.displayDesc);
            }
        }
    }

}
