/*
 * Renders a grid of function entries from a page-structure entity and routes taps on them.
 * setUpView hides the whole view when the entity or its list is null or empty. Otherwise it sets
 * divider visibility, builds the inner adapter and a vertical grid manager whose span count is the
 * entity's column value, or 3 when that is 0. The adapter binds each entry's icon, title and hint
 * badge, plus a red dot that only the entry titled SUPPLY_TITLE can show; the dot depends on a
 * stored timestamp that isBeyondDays compares with today. Tapping that entry can store the current
 * time and posts a refresh event, and every tap logs a stat under a name chosen by sourceType and
 * opens the entry's target URL.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.mass.ymt_main.YmtMainPrefrences;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.YMTGridLayoutManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.UnreadCircleView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.Calendar;

public class SellerPageSubFunctionView extends LinearLayout {

    /**
     * Chooses the stat event name on click: 1 logs under seller_home and any other value under
     * buyer_main_page. setUpView overwrites it before its early return, so even a call that hides
     * the view updates it.
     */
    private int sourceType = 1;
    private Context context;
    private RecyclerView recyclerView;
    private View topDivider;
    private View bottomDivider;

    /**
     * Stays null until setUpView receives a non-empty list, and is replaced with a fresh instance
     * on each such call.
     */
    @Nullable
    private GridLayoutManager layoutManager;

    @Nullable
    private SellerPageSubFunctionItemAdapter adapter;

    /**
     * Used for inflation from XML; initView runs here so the child views exist before setUpView is
     * called.
     */
    public SellerPageSubFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Same setup as the XML constructor, for creation in code.
     */
    public SellerPageSubFunctionView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * 判断一个时间戳和当前时间是否经过了指定的天数
     *
     * @param timeStamp 传入的时间戳
     * @param days      需要判断的天数
     * @return 如果经过了指定的天数返回 true，否则返回 false
     */
    private boolean isBeyondDays(long timeStamp, int days) {
        // 获取当前时间的Calendar实例
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        // 获取传入时间戳的Calendar实例
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(timeStamp);
        // 判断年份是否相同
        if (timeCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
            int currentDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
            int targetDay = timeCalendar.get(Calendar.DAY_OF_YEAR);
            // 计算天数差
            int dayDifference = Math.abs(currentDay - targetDay);
            // The difference is absolute, so a future timestamp counts the same as a past one. For
            // example, stored day 40 and today day 41 with days 1 give 1 >= 1, so true; both on
            // day 41 give 0, so false. Time of day is ignored, so 23:59 followed by 00:01 the next
            // day already counts as one day.
            return dayDifference >= days;
        }
        return true;
    }

    /**
     * Maps the entity's divider code: 0 hides both dividers, 1 shows only the top one, and 2 shows
     * both. Any other value leaves the current visibility as it was.
     */
    private void updateDividers(int divider) {
        if (divider == 0) {
            topDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        } else if (divider == 1) {
            topDivider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.GONE);
        } else if (divider == 2) {
            topDivider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates into this view itself, so the layout's children become children of this
     * LinearLayout and the lookups below search them.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.main_page_sub_function_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.sub_function_recyclerview);
        topDivider = findViewById(R.id.top_divider);
        bottomDivider = findViewById(R.id.bottom_divider);
    }

    /**
     * Catches a RuntimeException thrown while drawing children, then logs it and lets the frame
     * finish instead of letting the exception propagate.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerPageSubFunctionView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(),"com/cyrotec/app/mass/ymt_main/view/SellerPageSubFunctionView");
            e.printStackTrace();
        }
    }

    public void setUpView(MainPageDataPageStructEntity subPageEntity, int sourceType) {
        this.sourceType = sourceType;
        // A null entity, a null list or an empty list all hide the view, and the adapter set by an
        // earlier call stays attached to the RecyclerView.
        if (subPageEntity == null || subPageEntity.list_data == null || subPageEntity.list_data.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        updateDividers(subPageEntity.divider);
        // The adapter receives the list here and again through setData below; the second call only
        // triggers notifyDataSetChanged on the same list.
        adapter = new SellerPageSubFunctionItemAdapter(context, subPageEntity.list_data);
        recyclerView.setAdapter(adapter);
        // A column value of 0 falls back to 3 spans. For example, column 4 gives a 4-wide grid, so
        // 6 entries fill one row of 4 and one row of 2.
        if (subPageEntity.column == 0) {
            layoutManager = new YMTGridLayoutManager(context, 3);
        } else {
            layoutManager = new YMTGridLayoutManager(context, subPageEntity.column);
        }
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setData(subPageEntity.list_data);
    }

    /**
     * Caches the child views of one grid cell, looked up once per inflated item layout.
     */
    private class SellerPageFunctionItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView icon;
        public UnreadCircleView unreadCircle;
        public TextView titleText;
        public ImageView redDot;

        public SellerPageFunctionItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.function_container);
            icon = itemView.findViewById(R.id.iv_function_icon);
            unreadCircle = itemView.findViewById(R.id.unread);
            titleText = itemView.findViewById(R.id.title);
            redDot = itemView.findViewById(R.id.iv_red_dot);
        }
    }

    /**
     * As a raw RecyclerView.Adapter, it needs onBindViewHolder to cast each holder to the type
     * built in onCreateViewHolder. It also reads isBeyondDays, sourceType and resources from the
     * enclosing view.
     */
    @NBSInstrumented
    private class SellerPageSubFunctionItemAdapter extends RecyclerView.Adapter {

        private Context context;
        /**
         * Compared by exact equality with an entry's title to pick the one entry whose red dot
         * follows the stored supply timestamp.
         */
        public static final String SUPPLY_TITLE = "\u6211\u7684\u4f9b\u5e94";
        private ArrayList<MainPageListDataEntity> dataList;

        public SellerPageSubFunctionItemAdapter(Context context, ArrayList<MainPageListDataEntity> dataList) {
            this.context = context;
            this.dataList = dataList;
        }

        /**
         * Replaces the list reference and redraws every cell; getItemCount reads this list
         * directly, so it must not be null.
         */
        public void setData(ArrayList<MainPageListDataEntity> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Tags the row for the instrumentation library before binding.
            NBSActionInstrumentation.setRowTagForList(holder, position);
            bindItem((SellerPageFunctionItemViewHolder) holder, position);
        }

        public void bindItem(SellerPageFunctionItemViewHolder holder, int position) {
            final MainPageListDataEntity item = dataList.get(position);
            // Red dot rule: the dot shows when no time was ever stored (0) or the stored time is
            // at least one day away per isBeyondDays. It is set to GONE for every other entry
            // because recycled holders may still show a dot from an earlier item.
            if (!TextUtils.isEmpty(item.title) && item.title.equals(SUPPLY_TITLE)) {
                // 获取保存的时间戳
                long lastFilterTime = YmtMainPrefrences.getMainInstance().getSaveMySupplyTime();
                if (lastFilterTime == 0) {
                    holder.redDot.setVisibility(VISIBLE);//显示小红点
                } else {
                    if (isBeyondDays(lastFilterTime, 1)) {
                        holder.redDot.setVisibility(VISIBLE);
                    } else {
                        holder.redDot.setVisibility(GONE);
                    }
                }
            } else {
                holder.redDot.setVisibility(GONE);//隐藏
            }

            // The icon is stretched to fill its bounds; when icon_url is empty, no image load is
            // started.
            holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            if (!TextUtils.isEmpty(item.icon_url)) {
                // PicUtil builds an image URL sized to the px_112 dimension in both width and
                // height, and ImageLoader loads that URL into the icon.
                ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(
                        item.icon_url, SellerPageSubFunctionView.this.getResources().getDimensionPixelSize(R.dimen.px_112),
                        SellerPageSubFunctionView.this.getResources().getDimensionPixelSize(R.dimen.px_112)), holder.icon);
            }

            holder.titleText.setText(item.title);

            // The hint is parsed as HTML, so markup in it renders as styled text in the badge.
            if (TextUtils.isEmpty(item.hint)) {
                holder.unreadCircle.setVisibility(View.GONE);
            } else {
                holder.unreadCircle.setVisibility(View.VISIBLE);
                holder.unreadCircle.setText(Html.fromHtml(item.hint));
            }
            // Registers the badge under the entry's alert tag, then asks it to refresh its unread
            // number.
            holder.unreadCircle.registerAlertObserver(item.alert_tag);
            holder.unreadCircle.updateUnreadIntNum();

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Clicks that XClickUtil judges too soon after a previous one are ignored
                    // entirely, including the stat and the navigation.
                    if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/SellerPageSubFunctionView$SellerPageSubFunctionItemAdapter$1");
                        if (!TextUtils.isEmpty(item.title) && item.title.equals(SUPPLY_TITLE)) {
                            // For the supply entry, the refresh event is posted on every accepted
                            // tap, but the timestamp is written only when it was 0 or at least a
                            // day away. A second tap on the same day therefore changes neither the
                            // dot nor the stored time.
                            RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_REFRESH_RED", "");
                            long lastFilterTime = YmtMainPrefrences.getMainInstance().getSaveMySupplyTime();
                            if (lastFilterTime == 0) {
                                holder.redDot.setVisibility(GONE);
                                YmtMainPrefrences.getMainInstance().setSaveMySupplyTime(System.currentTimeMillis());
                            } else {
                                if (isBeyondDays(lastFilterTime, 1)) {
                                    holder.redDot.setVisibility(GONE);
                                    YmtMainPrefrences.getMainInstance().setSaveMySupplyTime(System.currentTimeMillis());// 更新保存的时间戳
                                }
                            }
                        }
                        // The same parameters go to both event names; only sourceType decides
                        // between the seller and buyer page names.
                        if (sourceType == 1) {
                            StatServiceUtil.trackEventWithParams("seller_home", "source", "channel_" + YmtMainApp.launchCount + "_business", "function", item.title, "source", item.target_url);
                        } else {
                            StatServiceUtil.trackEventWithParams("buyer_main_page", "source", "channel_" + YmtMainApp.launchCount + "_business", "function", item.title, "source", item.target_url);
                        }
                        String url = item.target_url;
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                // Clears the badge's unread number one second after the tap. The
                                // task is posted on the badge view, so it runs on that view's UI
                                // thread after the jump has been started.
                                holder.unreadCircle.postDelayed(new Runnable() {
                                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                    @Override
                                    public void run() {
                                        NBSRunnableInstrumentation.preRunMethod(this);
                                        holder.unreadCircle.clearUnreadIntNum();
                                        NBSRunnableInstrumentation.sufRunMethod(this);
                                    }
                                }, 1000);
                                //ymt跳转
                                if (url.startsWith("ymtpage://")) {
                                    try {
                                        PluginWorkHelper.jump(url);
                                    } catch (Exception e) {
                                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerPageSubFunctionView$SellerPageSubFunctionItemAdapter$1");
                                        e.printStackTrace();
                                    }
                                } else {
                                    PluginWorkHelper.jumpWebPage(url);
                                }
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SellerPageSubFunctionView$SellerPageSubFunctionItemAdapter$1");
                                e.printStackTrace();
                            }
                        }
                        // This exit hook runs only when the click passed the double-click filter,
                        // matching the enter call above.
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }
            });
        }


        @Override
        public SellerPageFunctionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the layout parameters on the item's root in XML are
            // not applied, and the RecyclerView supplies its own defaults.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seller_main_sub_function, null);
            return new SellerPageFunctionItemViewHolder(v);
        }
    }
}
