/*
 * Shows a full-screen bottom popup that lists rights the user can buy, lets them pick one and
 * accept the terms, and then starts payment for the chosen item. A caller builds the popup and
 * passes items to setData. It can also set the source, the subscribe tip and a close listener.
 * Then it calls show, which attaches the popup to the current activity's decor view. The static
 * currentPopUp holds the instance that is on screen: show closes a previous one first, and dismiss
 * and the dismiss listener both clear it. The inner adapter writes selectedIndex and the header
 * price when a row is tapped, and the confirm button reads selectedIndex to choose the item it
 * pays for.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import com.cyrotec.app.plugin.common.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.apiEntity.CommonRightEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用权益购买弹窗(底部)
 *
 */
public class CommonRIghtsBuyPopUp extends PopupWindow {
    /**
     * Instance last passed to show, or null once dismissed; it is static and shared by all
     * instances, so a new show can find and close the old one.
     */
    @Nullable
    private static CommonRIghtsBuyPopUp currentPopUp;
    /**
     * Row the user chose. It starts at the first item, whose price setData also puts in the
     * header, and the confirm button reads it.
     */
    private int selectedIndex = 0;
    /**
     * Kept equal to the checkbox by its change listener and by the agree row; confirm refuses to
     * pay while it is false.
     */
    private boolean agreed = true;
    private Context context;
    private View contentView;
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    private TextView priceText, agreementText, subscribeText;
    private LinearLayout confirmButton, agreeLayout;
    private RelativeLayout container;
    private ArrayList<CommonRightEntity> rights;
    private NumberFormat priceFormat;
    private ImageView closeButton;
    private View.OnClickListener clickListener;
    private CheckBox agreeCheckBox;
    /**
     * Default product label used as product_name, and with a suffix as product_desc, in the pay
     * action; setSource replaces it only with a non-empty value.
     */
    private String source = "沟通特权";
    /**
     * Written to the subscribe tip view when show runs, not earlier.
     */
    private String subscribeTip = "双方建立沟通后，将永久免费";

    public CommonRIghtsBuyPopUp(Context context) {
        // The window is sized to the whole screen and is not focusable; the layout is inflated
        // with no parent, so this popup owns it.
        super(View.inflate(context, R.layout.view_common_rights_buy_popup, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        setClippingEnabled(true);
        // 反射设置 mLayoutInScreen，使弹窗可覆盖整个屏幕
        try {
            // If looking up or writing the field fails, the error is logged and construction goes
            // on with the default layout behaviour.
            Field mLayoutInScreenField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreenField.setAccessible(true);
            mLayoutInScreenField.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/CommonRIghtsBuyPopUp");
            e.printStackTrace();
        }
        // initViews must run first, because bindListeners attaches listeners to the views it looks
        // up and would hit null fields otherwise.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        // Prices print with at most two fraction digits and none forced: 1990 divided by 100 shows
        // as 19.9, and 2000 shows as 20. Grouping follows the default locale.
        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(0);
        // The same layout manager is given to both the base adapter and the recycler view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        adapter = new MyAdapter(context, linearLayoutManager);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Clears the shared slot whenever the window closes, alongside the dismiss override.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                currentPopUp = null;
            }
        });
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double-tap guard keyed on hashCode, which here resolves to the anonymous
                // listener, not the popup.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/CommonRIghtsBuyPopUp$2");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms-ng.example%3Fcode%3DiBKm2JZf");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Keeps agreed equal to the checkbox state, whatever changed it.
                agreed = b;
            }
        });
        agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/CommonRIghtsBuyPopUp$4");
                // agreed is flipped first and the checkbox is then set to match. The change
                // listener above fires with the same value, so both stay equal.
                agreed = !agreed;
                if (agreed) {
                    agreeCheckBox.setChecked(true);
                } else {
                    agreeCheckBox.setChecked(false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/plugin/common/ui/popup/CommonRIghtsBuyPopUp$5");
                // Without agreement only a toast appears. With agreement but a null or empty list,
                // the tap does nothing.
                if (agreed) {
                    if (rights != null && rights.size() > 0) {
                        StatServiceUtil.trackEvent("boss_purchase", "function", "确认购买按钮");
                        // selectedIndex comes from the last row tap, or 0 if no row was tapped.
                        CommonRightEntity selectedRight = rights.get(selectedIndex);
                        // The action passes the raw getPrice value, not the value divided by 100
                        // that is shown on screen, and uses source both as the product name and as
                        // the start of the description.
                        PluginWorkHelper.jump("ymtaction://auto_pay_sku?spu_id=" + selectedRight.getSpuId() + "&sku_id=" + selectedRight.getId() + "&promotion_id=0&actual_price=" + selectedRight.getPrice() + "&product_name=" + source + "&isJump=false&product_desc=" + source + "权益购买&cashier_type=quickpay&pay_type=0");
                        // Closes after starting payment, which also clears currentPopUp.
                        dismiss();
                    }
                } else {
                    ToastUtil.show("请勾选并阅读协议");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Looks up every child view that the listeners and show rely on; the constructor ignores the
     * return value.
     */
    private View initViews() {
        contentView = getContentView();
        recyclerView = contentView.findViewById(R.id.rv_right_items);
        confirmButton = contentView.findViewById(R.id.ll_confirm);
        subscribeText = contentView.findViewById(R.id.tv_right_subscribe_tip);
        closeButton = contentView.findViewById(R.id.iv_close);
        agreeLayout = contentView.findViewById(R.id.ll_bottom_agree);
        priceText = contentView.findViewById(R.id.tv_right_price);
        agreementText = contentView.findViewById(R.id.tv_agreement_text);
        container = contentView.findViewById(R.id.rl_container);
        agreeCheckBox = contentView.findViewById(R.id.cb_agree_agreement);
        return contentView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the shared slot even if a caller replaced the dismiss listener.
        currentPopUp = null;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the popup, and a null
     * list throws here. When there are items, the header shows the first item's price and the
     * adapter gets the copy; an empty list leaves both unchanged.
     */
    public CommonRIghtsBuyPopUp setData(List<CommonRightEntity> list) {
        rights = new ArrayList<>(list);
        if (adapter != null && rights.size() > 0) {
            priceText.setText(priceFormat.format(rights.get(0).getPrice() / 100d));
            adapter.updateData(rights);
        }
        return this;
    }

    /**
     * Only stores the listener. show then installs it on the close button in place of the default
     * handler, so the default dismiss and tracking no longer run.
     */
    public CommonRIghtsBuyPopUp setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    /**
     * A null or empty source keeps the previous label.
     */
    public CommonRIghtsBuyPopUp setSource(String source) {
        if (source != null && !TextUtils.isEmpty(source)) {
            this.source = source;
        }
        return this;
    }

    /**
     * Accepts null too; the text view gets whatever value is set when show runs.
     */
    public CommonRIghtsBuyPopUp setSubScribe(String tip) {
        subscribeTip = tip;
        return this;
    }

    /**
     * Returns this whether or not anything appeared. Nothing is shown when there is no current
     * activity, when its window is inactive or destroyed, or when the adapter is missing.
     */
    public CommonRIghtsBuyPopUp show() {
        if (currentPopUp != null && currentPopUp.isShowing()) {
            currentPopUp.dismiss();
        }
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed() || adapter == null) {
            return this;
        }
        if (clickListener != null) {
            closeButton.setOnClickListener(clickListener);
        } else {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/CommonRIghtsBuyPopUp$6");
                    StatServiceUtil.trackEvent("boss_purchase", "function", "购买关闭按钮");
                    CommonRIghtsBuyPopUp.this.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        subscribeText.setText(subscribeTip);
        // 消费内容区域的点击，不做其他处理
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/CommonRIghtsBuyPopUp$7");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Recorded before showing, so the next show can close this one.
        currentPopUp = this;
        try {
            // Anchored to the bottom of the activity's decor view. Any exception from showing,
            // updating or animating is only logged.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            // Only the content area slides in from the bottom.
            container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_from_bottom_in));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/CommonRIghtsBuyPopUp");
        }

        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @NBSInstrumented
    class MyAdapter extends BaseRecyclerViewAdapter {

        public MyAdapter(Context context, LinearLayoutManager linearLayoutManager) {
            super(context, linearLayoutManager);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each entry is cast to CommonRightEntity. A null entry skips binding, so the row
            // keeps whatever it showed before.
            final CommonRightEntity right = (CommonRightEntity) dataItemList.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (right != null && viewHolder != null) {
                // Only the row at selectedIndex gets the selected background.
                if (selectedIndex == position) {
                    viewHolder.itemBackground.setBackgroundResource(R.drawable.vip_selected_bg_for_vip_sku_item);
                } else {
                    viewHolder.itemBackground.setBackgroundResource(R.drawable.bg_filled_ffffff_4dp);
                }
                viewHolder.infoLayout.setVisibility(View.VISIBLE);
                viewHolder.validText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(right.getName());
                viewHolder.descText.setText(right.getDesc());
                // getOpenTime is divided by 86400 (the seconds in a day) and truncated: 172800
                // gives 2, and 100000 gives 1.
                int days = right.getOpenTime() / (24 * 60 * 60);
                String tip = "购买后" + days + "天内使用有效";
                viewHolder.validText.setText(tip);
                viewHolder.priceText.setText(priceFormat.format(right.getPrice() / 100d));
                // position is captured at bind time. notifyDataSetChanged rebinds the rows, so the
                // captured values stay current and the old highlight is cleared.
                viewHolder.itemView.setOnClickListener(v -> {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    selectedIndex = position;
                    priceText.setText(priceFormat.format(right.getPrice() / 100d));
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, so the row's layout params come
            // from the recycler view.
            View rightView = LayoutInflater.from(context).inflate(R.layout.item_rights_purchase, parent, false);
            return new ViewHolder(rightView);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText, descText, validText, priceText;
            private LinearLayout infoLayout;
            private RelativeLayout itemBackground;

            public ViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_content_right_name);
                descText = itemView.findViewById(R.id.tv_desc);
                infoLayout = itemView.findViewById(R.id.ll_info);
                validText = itemView.findViewById(R.id.tv_right_validity);
                priceText = itemView.findViewById(R.id.tv_item_price);
                itemBackground = itemView.findViewById(R.id.rl_bg_item_content);
            }
        }
    }
}
