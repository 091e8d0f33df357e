/*
 * Shows a home-page channel section as a three-column grid of icons, titles and red-dot badges,
 * and keeps those badges current from event-bus updates. setUpView is the entry point: it paints
 * the section background, posts the chosen color on "main_color_header" and hands the node list to
 * VerticalAdapter. The node list is shared state: getDynamicData changes each node's reddot in
 * place and asks the adapter to redraw only when a value changed. The subscription exists only
 * while the window is visible, through updateBinding called from onWindowVisibilityChanged.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.CommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.indicator.RedDot;
import com.cyrotec.app.plugin.common.ui.indicator.RedDotStyle;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.ViewUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.torbedor.we.x2c.X2C;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页面垂直方向区间块（频道区）
 */
public class MainPageVerticalAreaView extends FrameLayout {
    /** 频道模块打点 */
    public static final String CHANNEL_SECTION_TAG="main_page_vercital_channel_section";
    private Context context;
    /**
     * Node list from the last setUpView call that had nodes; while it is null, getDynamicData does
     * nothing.
     */
    private List<MainPageStructEntity> nodes;
    private VerticalAdapter adapter;
    /**
     * Null means not subscribed; updateBinding relies on this to avoid binding twice.
     */
    @Nullable
    private UnBinder binder;

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        X2C.e(LayoutInflater.from(context), R.layout.item_main_area_layout_vertical, this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new VerticalAdapter(context);
        // Every touch that reaches the RecyclerView's own handling goes through consumeTouch.
        recyclerView.setOnTouchListener((view, event) -> consumeTouch(view, event));
        // Three cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
    }

    // 消费列表的触摸事件
    private static boolean consumeTouch(View view, MotionEvent event) {
        // Returning true stops the RecyclerView's own onTouchEvent from running for touches
        // delivered to this listener, so the grid does not react to drags itself.
        return true;
    }

    /**
     * Binds only when no binder exists, so repeated visible callbacks do not stack subscriptions;
     * when not visible, a live binder is unbound and the field is cleared so the next visible
     * change binds again.
     */
    private void updateBinding(boolean setBinding) {
        if (setBinding) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }
    }

    /**
     * Reads the red_dot entry from either tag and converts it through JSON into a map from data
     * code to badge value. Example: with red_dot {"A":3} and a node whose dictData has dataCode
     * "A" and reddot 0, reddot becomes 3 and the adapter refreshes once. If every matching value
     * already equals the stored one, nothing is redrawn.
     */
    @Receive(tag = {"dynamic_data_change", "dynamic_data_change_cache"}, thread = 1)
    public void getDynamicData(HashMap<String, Object> dynamic_data) {
        // With no nodes yet, or no red_dot entry, the badges stay as they are.
        if (nodes == null || dynamic_data == null || dynamic_data.get("red_dot") == null) return;

        Map<String, Integer> loadDataCodes = JsonHelper.parseMap(JsonHelper.toJson3(dynamic_data.get("red_dot")), Integer.class);

        boolean isReddotChanged = false;
        for (int i = 0; i < nodes.size(); i++) {
            DisplayDescEntity d = nodes.get(i).displayDesc;
            if (d != null && d.dictData != null) {

                // A node without a dataCode, or with a code that is missing from the payload,
                // keeps its current badge value.
                if ((Map) d.dictData != null && ((Map) d.dictData).get("dataCode") != null) {
                    Integer reddot = loadDataCodes.get(((Map) d.dictData).get("dataCode"));

                    if (reddot != null && nodes.get(i).reddot != reddot) {
                        nodes.get(i).reddot = reddot;
                        isReddotChanged = true;
                    }
                }
            }

        }

        // Redraws only when at least one badge changed.
        if (adapter != null && isReddotChanged) {
            adapter.updateData(nodes);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Subscribes only while the window is visible, so a hidden page gets no badge updates. The
        // constructors do not subscribe.
        updateBinding(visibility == View.VISIBLE);
    }

    public MainPageVerticalAreaView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainPageVerticalAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * The background follows this order: bgImage loaded asynchronously, then bgColor, then the
     * com_fff_2 color resource. The value posted on "main_color_header" is bgColor only in the
     * bgColor case; the image and fallback cases post "#f2f2f2". If bgColor cannot be parsed,
     * Color.parseColor throws, the exception is logged, and nothing is posted.
     */
    public void setTotalBackground(MainPageStructEntity data) {
        if (data != null) {
            try {
                String com_fff_2 = "#f2f2f2";
                DisplayDescEntity displayDesc = data.displayDesc;
                if (displayDesc != null && displayDesc.bgImage != null && !TextUtils.isEmpty(displayDesc.bgImage)) {
                    ImageLoadManager.loadDrawable(context, displayDesc.bgImage, this::setBackground);
                } else if (displayDesc != null && displayDesc.bgColor != null && !TextUtils.isEmpty(displayDesc.bgColor)) {
                    setBackgroundColor(Color.parseColor(displayDesc.bgColor));
                    com_fff_2 = displayDesc.bgColor;
                } else {
                    setBackgroundColor(getResources().getColor(R.color.com_fff_2));
                }
                RxEvents.getInstance().post( "main_color_header", com_fff_2);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageVerticalAreaView");
            }
        }
    }

    /**
     * The background is applied on every call, but the grid is replaced only when data.nodes is
     * non-null. A null list keeps the previous items and their badge state.
     */
    public void setUpView(MainPageStructEntity data) {
        if (data != null) {
            setTotalBackground(data);

            if (data.nodes != null) {
                nodes = data.nodes;
                adapter.updateData(nodes);
            }
        }
    }

    /**
     * Binds each MainPageStructEntity to a cell with a cover icon, a title, a text color and a red
     * dot; a click on a cell goes to onItemClicked.
     */
    @NBSInstrumented
    private static class VerticalAdapter extends CommonRecyclerAdapter<MainPageStructEntity> {


        public VerticalAdapter(Context context) {
            super(context);
        }


        public List<MainPageStructEntity> getDataItems() {
            return dataItemList;
        }

        @Override
        protected int getLayouId() {
            return R.layout.item_main_area_vertical;
        }

        @Override
        protected void getItemView(RecyclerViewHolderUtil holder, final int position) {

            MainPageStructEntity entity = (MainPageStructEntity) getItem(position);
            ImageView preIcon = (ImageView) holder.getView(R.id.area_icon);
            TextView textView = (TextView) holder.getView(R.id.area_text);
            RedDot redDot = (RedDot) holder.getView(R.id.red_dot);
            // The views are looked up before this check, so a null entity leaves the cell showing
            // what it showed before.
            if (entity == null) return;
            DisplayDescEntity displayDesc = entity.displayDesc;
            setItemOnClickListener(v -> onItemClicked(entity, displayDesc, v));
            if (displayDesc == null) return;
            if (displayDesc.coverImage != null)
                ImageLoadManager.loadImage(context, displayDesc.coverImage, preIcon);
            if (displayDesc.title != null && !TextUtils.isEmpty(displayDesc.title)) {
                textView.setText(displayDesc.title);
            } else {
                // Cleared on purpose so a recycled holder does not keep the previous item's title.
                textView.setText("");
            }
            // An unparsable fontColor makes parseColor throw; the exception is logged and traced,
            // and the text keeps its current color.
            try {
                if (displayDesc.fontColor != null && !TextUtils.isEmpty(displayDesc.fontColor)) {
                    textView.setTextColor(Color.parseColor(displayDesc.fontColor));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.com_333_a));
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageVerticalAreaView$VerticalAdapter");
                Trace.errorTrace(e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageVerticalAreaView$VerticalAdapter");

            }
             /*-1默认红点，  大于0显示数量，   其他隐藏*/
            if (entity.reddot == -1) {
                redDot.setVisibility(View.VISIBLE);
                redDot.init(RedDotStyle.UNREAD);
                // Only the plain-dot style gets the px_8 offset from the top and right.
                ViewUtil.setViewMarginTopRight(redDot, context.getResources().getDimensionPixelOffset(R.dimen.px_8),
                        context.getResources().getDimensionPixelOffset(R.dimen.px_8));
            } else if (entity.reddot > 0) {
                redDot.setVisibility(View.VISIBLE);
                redDot.init(RedDotStyle.NUMBER);
                redDot.setOfficialNumber(entity.reddot);
            } else {
                redDot.setVisibility(GONE);
            }

        }

        /**
         * Navigates to actionTarget first, then logs a CHANNEL_SECTION_TAG "function" event with
         * the title if there is one. An exception from either step is logged and skips whatever
         * follows it.
         */
        private static void onItemClicked(MainPageStructEntity entity, DisplayDescEntity displayDesc, View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            try {
                PluginWorkHelper.jump(entity.actionTarget);
                if (displayDesc.title != null && !TextUtils.isEmpty(displayDesc.title)) {
                    StatServiceUtil.trackEventWithValidation(CHANNEL_SECTION_TAG, "function", displayDesc.title);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageVerticalAreaView$VerticalAdapter");
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public RecyclerViewHolderUtil initViewHolder(ViewGroup parent, int viewType) {
            // The item is created with a null parent, so explicit params give each cell the full
            // column width and its content height.
            view = X2C.e(LayoutInflater.from(parent.getContext()), getLayouId(), null);
            if (null != view) {
                view.setLayoutParams(
                    new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                );
            }
            return new RecyclerViewHolderUtil(view);
        }
    }
}
