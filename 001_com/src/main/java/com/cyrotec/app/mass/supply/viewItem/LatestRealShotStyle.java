/*
 * Builds, in code, a supply-list block: a grey divider, a header row with an icon-prefixed title
 * and a "查看更多" link pushed to the end, a horizontal list, and a closing grey divider. Every
 * constructor calls initView to build this tree once. initData then fills it from a
 * SupplyItemInSupplyListEntity. It wires the layout manager and adapter, the two-colour title and
 * the link's click handler, and it keeps doing so on each call until a non-empty body has reached
 * the adapter. updateCover forwards a countdown flag to the adapter, and it has no effect until
 * initData has created one.
 */
package com.cyrotec.app.mass.supply.viewItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.adapter.LatestRealShotAdapter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.util.DisplayUtil;

@NBSInstrumented
public class LatestRealShotStyle extends AdvertFrameLayout {
    private RecyclerView contentRv;
    private LatestRealShotAdapter adapter;
    private TextView titleTv;
    /**
     * Container holding the "查看更多" label; it is the tap target whose listener initData sets, so
     * the whole wrapper responds and not just the text.
     */
    private LinearLayout linear;

    public LatestRealShotStyle(@NonNull Context context) {
        super(context);
        initView();
    }

    public LatestRealShotStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LatestRealShotStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Becomes true only when initData hands a non-empty body to the adapter. After that, initData
     * stops right after setData, so the adapter, title and link listener keep their first values.
     */
    private boolean isDebut = false;

    //初始化界面
    @SuppressLint({"ResourceAsColor", "RtlHardcoded"})
    private void initView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // 顶部灰色分隔条
        {
            View divider = new View(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_16));
            divider.setBackgroundColor(Color.parseColor("#f2f2f2"));
            divider.setLayoutParams(layoutParams);
            linearLayout.addView(divider);
        }
        {
            // The header row is px_80 tall. The title, a weight-1 spacer and the link wrapper sit
            // in it, and the spacer takes the leftover width so the link lands at the end.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.px(R.dimen.px_80));
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            titleTv = new TextView(getContext());
            titleTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            titleTv.setTextColor(Color.parseColor("#333333"));
            titleTv.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            // setCompoundDrawables uses the bounds set here, so the icon is drawn at px_36 square
            // whatever its intrinsic size.
            Drawable left = getResources().getDrawable(R.drawable.ic_supply_real_shot_title_icon_shape);
            left.setBounds(0, 0, SizeUtil.px(R.dimen.px_36), SizeUtil.px(R.dimen.px_36));
            titleTv.setCompoundDrawables(left, null, null, null);
            titleTv.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_6));
            layout.addView(titleTv);
            {
                //一段空间
                View view = new View(getContext());
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Weight 1 on an otherwise empty view absorbs all spare width in the horizontal
                // row.
                viewParams.weight = 1.0f;
                layout.addView(view, viewParams);
            }
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SizeUtil.px(R.dimen.px_80));
            linear = new LinearLayout(getContext());
            linear.setLayoutParams(linearParams);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            params.setMarginEnd(SizeUtil.px(R.dimen.px_24));
            TextView textView = new TextView(getContext());
            textView.setText("查看更多");
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_6));
            linear.addView(textView, params);
            layout.addView(linear);


            linearLayout.addView(layout, layoutParams);
        }
        {
            // titleTv already has LinearLayout params, generated when it was added to the row, so
            // the cast holds. Margins are therefore set after addView rather than before.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleTv.getLayoutParams();
            params.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_26);
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.px_16);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.px_18);
            titleTv.setLayoutParams(params);
        }
        {
            // The list is added without explicit params, so the vertical parent generates its
            // defaults, which the next lines read back and reapply unchanged.
            contentRv = new RecyclerView(getContext());
            linearLayout.addView(contentRv);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentRv.getLayoutParams();
            contentRv.setLayoutParams(params);
        }
        // 底部灰色分隔条
        {
            View divider = new View(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_16));
            // The negative top margin pulls the bottom divider up by px_12 so it overlaps the end
            // of the list.
            layoutParams.topMargin = -getResources().getDimensionPixelSize(R.dimen.px_12);
            divider.setBackgroundColor(Color.parseColor("#f2f2f2"));
            divider.setLayoutParams(layoutParams);
            linearLayout.addView(divider);
        }
        addView(linearLayout);
    }

    //适配
    private void makeViewStyle(RecyclerView recyclerView) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new LatestRealShotAdapter(getContext(), manager);
        recyclerView.setAdapter(adapter);
    }


    private void setTrack(SupplyItemInSupplyListEntity entity) {
        if (entity.track_stat != null && entity.track_stat.track > 0 &&
                entity.track_stat.track < 3) {
            AdvertTrackUtil.getInstance().queueTrack(entity.track_stat.getAd_id(), 2, entity.track_stat.attr);
        }
        if (entity.track_stat != null && entity.track_stat.track > 3) {
            AdvertTrackUtil.getInstance().sendTrack(entity.track_stat.getAd_id(), 2, entity.track_stat.attr);
        }
    }

    //数据怎样显示
    public void initData(final SupplyItemInSupplyListEntity entity) {
        // setData runs on every non-null call, even after the block is set up, before the isDebut
        // check.
        if (entity == null) return;
        setData(entity, 1000);
        if (isDebut) return;
        // While isDebut is false, a new manager and adapter are built on each call. An entity with
        // an empty body therefore leads to another rebuild next time.
        makeViewStyle(contentRv);
        if (entity.header != null) {
            // The coloured prefix and the title are joined, and only the prefix is coloured:
            // color_title "新到" and title "实拍" give "新到实拍" with characters 0 to 2 in orange. A null
            // color_title gives a zero-length span, so nothing is coloured.
            SpannableString spannableString = new SpannableString((entity.header.color_title == null ? "" : entity.header.color_title) + entity.header.title);
            //实例化类型
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF7700"));
            spannableString.setSpan(span, 0, entity.header.color_title == null ? 0 : entity.header.color_title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleTv.setText(spannableString);
            linear.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                // The jump needs a non-empty more_url and a tap that isOnSingleClickListenerUtil
                // does not report as a quick double click within 1000. An event is logged before
                // each jump.
                if (!TextUtils.isEmpty(entity.header.more_url) && !OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
                    StatServiceUtil.trackEventWithValidation("supply_inset_real_shot", "function", "banner模块点击查看更多");
                    PluginWorkHelper.jump(entity.header.more_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            });
        }
        // adapter is non-null here because makeViewStyle just ran. Only a body with at least one
        // item sets isDebut and reaches updateData.
        if (adapter != null && entity.body != null && entity.body.size() > 0) {
            isDebut = true;
            adapter.updateData(entity.body);
        }

    }

    /**
     * Passes the countdown flag through to the adapter. Before the first initData there is no
     * adapter and the call does nothing.
     */
    public void updateCover(boolean isShow) {
        if (adapter != null) {
            adapter.setShowCountdown(isShow);
        }
    }


}
