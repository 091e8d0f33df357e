/*
 * Shows a bottom purchase popup that lists rights packages from BossRightsBuyEntity items, lets
 * the user pick one and agree to the terms, then launches an auto-pay action for the chosen
 * package. Callers construct it, chain setSource, setSubScribe, setTitle and optionally
 * setOnClickListener, then call show. setTitle feeds the list and the bottom price label, and show
 * binds the close handler and displays the window over the current activity. The adapter and the
 * purchase button share selectedIndex, so the package tapped in the list is the one paid for. A
 * static instance field tracks the popup on screen, so a new show replaces an old one.
 */
package com.cyrotec.app.plugin.common.ui.popup;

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
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.BossRightsBuyEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 商脉通
 */
public class BossPurchaseRIghtsBuyPopUp extends PopupWindow {
    /**
     * The popup on screen. show sets it and dismisses any showing one first; dismiss and the
     * dismiss listener clear it.
     */
    @Nullable
    private static BossPurchaseRIghtsBuyPopUp instance;
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    private Context context;
    private View.OnClickListener clickListener;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    private TextView subscribeText;
    private TextView priceText;
    private ArrayList<BossRightsBuyEntity> entities;
    /**
     * Formats prices stored in hundredths, which are divided by 100 first, with up to two decimals
     * and no trailing zeros. For example, 1990 shows as 19.9 and 2000 as 20.
     */
    private NumberFormat priceFormat;
    /**
     * Position of the chosen entry in entities. The list item click writes it and the purchase
     * button reads it; it starts at the first entry.
     */
    private int selectedIndex = 0;
    private LinearLayout agreeLayout;
    /**
     * Agreement state, checked by default. Both the checkbox listener and the agreement row click
     * keep it in step with agreeCheckBox.
     */
    private boolean agreed = true;
    /**
     * Default text for the subscribe label. setSubScribe replaces it and show applies it.
     */
    private String subscribeTip = "双方建立沟通后，将永久免费";
    /**
     * Used in the payment action as the product name and as the start of the product description.
     * setSource overrides it only with non-empty text.
     */
    private String productName = "商脉通";
    private View rootView;
    private RelativeLayout contentLayout;
    private LinearLayout purchaseButton;
    private ImageView closeButton;

    public BossPurchaseRIghtsBuyPopUp(Context context) {
        // Full-screen, non-focusable window over the inflated content layout. findViews must run
        // before setupListeners, because the listeners use the views it looks up.
        super(View.inflate(context, R.layout.boss_purchase_rights_popwindow_buy_content, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        this.setClippingEnabled(true);
        try {
            // Sets PopupWindow's private layout-in-screen flag by reflection so the window is laid
            // out against the whole screen. If the field cannot be set, the error is only logged
            // and construction carries on.
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/BossPurchaseRIghtsBuyPopUp");
            e.printStackTrace();
        }

        findViews();
        setupListeners();
    }

    /**
     * Creates the price formatter and list adapter, then wires the agreement, checkbox and
     * purchase handlers. The close button is wired later in show, because it depends on
     * clickListener.
     */
    private void setupListeners() {
        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        adapter = new MyAdapter(context, layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Clears the shared instance when the window is dismissed, alongside the overridden
        // dismiss.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                instance = null;
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that XClickUtil treats as a fast double click, so the agreement page
                // is not opened twice.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/BossPurchaseRIghtsBuyPopUp$2");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms-ng.market.example%3Fcode%3DiBKm2JZf");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });

        // Tapping anywhere on the agreement row flips agreed and mirrors it onto the checkbox. The
        // checkbox listener then sets agreed to the same value, so the two stay equal.
        agreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/BossPurchaseRIghtsBuyPopUp$4");
                agreed = !agreed;
                if (agreed) {
                    agreeCheckBox.setChecked(true);
                } else {
                    agreeCheckBox.setChecked(false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/BossPurchaseRIghtsBuyPopUp$5");

                // Without agreement only a toast is shown. With agreement but a null or empty
                // entity list, the tap does nothing.
                if (agreed) {
                    if (entities != null && entities.size() > 0) {
                        StatServiceUtil.d("boss_purchase", "function", "确认购买按钮");
                        // Uses the entry last tapped in the list, or the first one if none was
                        // tapped.
                        BossRightsBuyEntity entity = entities.get(selectedIndex);
                        // actual_price carries the raw stored price, not the value divided by 100
                        // that the labels show. promotion_id and pay_type are fixed at 0 and
                        // isJump at false.
                        String url = "ymtaction://auto_pay_sku?spu_id=" + entity.spuId +
                                "&sku_id=" + entity.skuId + "&promotion_id=0" +
                                "&actual_price=" + entity.price +
                                "&product_name=" + productName +
                                "&isJump=" + false + "&product_desc=" + productName + "权益购买" +
                                "&cashier_type=quickpay" +
                                "&pay_type=" + 0 +
                                "&weexNotifyStr=boss_purchase";
                        PluginWorkHelper.jump(url);
                        // Closes the popup right after launching payment, which also clears
                        // instance.
                        dismiss();
                    }
                } else {
                    ToastUtil.show("请勾选并阅读协议");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    private View findViews() {
        rootView = getContentView();
        recyclerView = rootView.findViewById(R.id.rv_content);
        purchaseButton = rootView.findViewById(R.id.ll_action);
        subscribeText = rootView.findViewById(R.id.tv_subscribe);
        closeButton = rootView.findViewById(R.id.btn_close);
        agreeLayout = rootView.findViewById(R.id.ll_agreement);
        priceText = rootView.findViewById(R.id.tv_price);
        agreementText = rootView.findViewById(R.id.tv_agreement);
        contentLayout = rootView.findViewById(R.id.rl_content);
        agreeCheckBox = rootView.findViewById(R.id.cb_agreement);
        return rootView;
    }

    @Override
    public void dismiss() {
        // Clearing instance here as well as in the dismiss listener means show never finds a
        // closed popup as the current one.
        super.dismiss();
        instance = null;
    }

    /**
     * When set before show, this listener replaces the default close handler, so closing the popup
     * and its stat event become the caller's job.
     */
    public BossPurchaseRIghtsBuyPopUp setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * A null or empty source keeps the current product name.
     */
    public BossPurchaseRIghtsBuyPopUp setSource(String source) {
        if (source != null && !TextUtils.isEmpty(source)) {
            this.productName = source;
        }
        return this;
    }

    public BossPurchaseRIghtsBuyPopUp setSubScribe(String subscribe) {
        this.subscribeTip = subscribe;
        return this;
    }

    /**
     * Stores the packages. When there is at least one, it shows the first package's price and
     * refreshes the list; a null or empty list is stored but leaves the views untouched.
     */
    public BossPurchaseRIghtsBuyPopUp setTitle(ArrayList<BossRightsBuyEntity> entities) {
        this.entities = entities;
        if (adapter != null && entities != null && entities.size() > 0) {
            // The price is divided by 100 before formatting, so 2990 appears as 29.9.
            priceText.setText(priceFormat.format(this.entities.get(0).price / 100d));
            adapter.updateData(this.entities);
        }
        return this;
    }

    public BossPurchaseRIghtsBuyPopUp show() {
        // Only one popup of this kind stays on screen: a showing one is dismissed before this one
        // is displayed.
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // Shows nothing when there is no current activity, its window is inactive, or it is
        // destroyed. The popup is still returned for chaining.
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed() && adapter != null) {
            if (clickListener == null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/BossPurchaseRIghtsBuyPopUp$6");
                        StatServiceUtil.d("boss_purchase", "function", "购买关闭按钮");
                        dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                closeButton.setOnClickListener(clickListener);
            }

            subscribeText.setText(subscribeTip);

            // Gives the content area its own click handler that only records the tap, so taps
            // there are handled by the content view.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/BossPurchaseRIghtsBuyPopUp$7");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Recorded before showing, so a later show can find and dismiss this popup.
            instance = this;
            try {
                // Anchored to the activity's decor view at the bottom with no offset. Any
                // exception from showing or animating is logged and not rethrown.
                showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                update();
                // The slide-up animation runs on contentLayout only, after the window is on
                // screen.
                contentLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_up));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/BossPurchaseRIghtsBuyPopUp");
            }
        }
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @NBSInstrumented
    class MyAdapter extends BaseRecyclerViewAdapter {
        public MyAdapter(Context context, LinearLayoutManager manager2) {
            super(context, manager2);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Rows whose entry is null are left unbound.
            final BossRightsBuyEntity info = (BossRightsBuyEntity) dataItemList.get(position);
            final ViewHolder holder = (ViewHolder) viewHolder;
            if (info == null || holder == null) {
                return;
            }
            // Only the row at selectedIndex gets the selected background; every other row gets the
            // default one.
            if (selectedIndex == position) {
                holder.itemBackground.setBackgroundResource(R.drawable.boss_purchase_rights_popwindow_item_bg_selected);
            } else {
                holder.itemBackground.setBackgroundResource(R.drawable.boss_purchase_rights_popwindow_item_bg_default);
            }
            if (position == 1) {
                holder.discountText.setVisibility(View.GONE);
            } else {
                holder.discountText.setVisibility(View.GONE);
            }
            // The original price label is hidden on every row, while the value block and the
            // validity label are always shown.
            holder.oldPriceText.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.validityText.setVisibility(View.VISIBLE);
            holder.nameText.setText(info.name);
            holder.descText.setText(info.desc);
            // openTime is divided by 86400, the number of seconds per day, so 2592000 is shown as
            // 30 days.
            holder.validityText.setText(String.format("有效期为购买当天后的%s天内", info.openTime / (24 * 3600)));
            holder.priceText.setText(priceFormat.format(info.price / 100d));
            holder.itemView.setOnClickListener(view -> {
                NBSActionInstrumentation.onClickEventEnter(view);
                // Moves the selection to this row and the bottom price label to this row's price.
                // The whole list is then repainted, so both the old and the new row get the right
                // background.
                selectedIndex = position;
                priceText.setText(priceFormat.format(info.price / 100d));
                StatServiceUtil.d("boss_purchase", "function", String.format("点击付费弹窗中条目%s", position));
                notifyDataSetChanged();

                NBSActionInstrumentation.onClickEventExit();
            });
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // Inflates each row from the item layout without attaching it, because RecyclerView
            // adds the row itself.
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.boss_purchase_rights_popwindow_buy_item_layout, parent, false));
        }

        /**
         * Holds the row views so configViewHolder does not look them up on every bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private TextView descText;
            private TextView validityText;
            private TextView priceText;
            private RelativeLayout itemBackground;
            private LinearLayout itemLayout;
            private TextView oldPriceText;
            private TextView discountText;

            public ViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_title);
                descText = itemView.findViewById(R.id.tv_desc);
                itemLayout = itemView.findViewById(R.id.ll_value);
                oldPriceText = itemView.findViewById(R.id.tv_original_price);
                discountText = itemView.findViewById(R.id.tv_discount);
                validityText = itemView.findViewById(R.id.tv_validity);
                priceText = itemView.findViewById(R.id.tv_price);
                itemBackground = itemView.findViewById(R.id.rl_item_bg);
            }
        }
    }
}
