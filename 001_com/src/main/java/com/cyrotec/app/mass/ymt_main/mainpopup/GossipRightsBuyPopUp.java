/*
 * Presents a bottom sheet where the user picks one of several SKUs from a horizontal list and pays
 * for it. setSkuList feeds the adapter. showPopup dismisses any popup already registered in the
 * static currentInstance, shows this one over the current activity's decor view and slides the
 * panel up. The pay button reads two pieces of state: selectedIndex, which item taps in MyAdapter
 * change, and the agreed flag, which is kept in step with the agreement checkbox and its row. From
 * the selected SKU it builds an auto-pay action URL, jumps to it and dismisses. Typical use is new
 * GossipRightsBuyPopUp(context).setSkuList(list).showPopup().
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;

public class GossipRightsBuyPopUp extends PopupWindow {
    /**
     * 全局唯一
     */
    @Nullable
    private static GossipRightsBuyPopUp currentInstance;
    private Context context;
    private View contentView;
    /**
     * The list the pay button reads. It is stored even when null or empty, but only a non-empty
     * list is pushed to the adapter.
     */
    private ArrayList<GossipCardEntity.SkuInfoEntity> skuList;
    /**
     * Position of the highlighted SKU. It starts at 0, so the first item is preselected.
     */
    private int selectedIndex = 0;
    /**
     * Starts true, so paying is allowed until the user unticks the agreement checkbox or taps the
     * agreement row.
     */
    private boolean agreed = true;
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    /**
     * Formats prices in the default locale with 0 to 2 fraction digits. It is set up in
     * setUpListeners before the adapter can bind any item.
     */
    private NumberFormat priceFormat;
    private LinearLayout payButton;
    private TextView hintView;
    private LinearLayout agreementRow;
    private TextView agreementLinkView;
    private RelativeLayout bottomLayout;
    private LinearLayout closeLayout;
    private CheckBox agreementCheckBox;

    public GossipRightsBuyPopUp(Context context) {
        // Sized to the full screen width and height and not focusable.
        super(View.inflate(context, R.layout.popup_gossip_right_buy, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;

        setClippingEnabled(true);

        // Sets PopupWindow's private mLayoutInScreen flag by reflection so the window is laid out
        // against the whole screen. Either failure is only logged, and construction continues.
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/GossipRightsBuyPopUp");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/GossipRightsBuyPopUp");
            e.printStackTrace();
        }

        // findViews must run first, because setUpListeners attaches listeners to the views it
        // looks up.
        findViews();
        setUpListeners();
    }

    private void setUpListeners() {
        // With 0 to 2 fraction digits, 19.9 prints as "19.9", 20.0 as "20" and 19.999 rounds to
        // two places.
        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(0);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        adapter = new MyAdapter(context, mLinearLayoutManager);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Clears the static reference however the window closes, including when it is dismissed
        // without going through the overridden dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                GossipRightsBuyPopUp.currentInstance = null;
            }
        });

        agreementLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/GossipRightsBuyPopUp$2");
                    // Opens the agreement page through the plugin router. The popup stays open.
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms.example%3Fcode%3DiBKm2JZf");
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });

        // Keeps agreed equal to the checkbox when the user taps the box itself.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GossipRightsBuyPopUp.this.agreed = isChecked;
            }
        });

        agreementRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/GossipRightsBuyPopUp$4");
                    // Flips the flag, then sets the checkbox to match. setChecked fires the
                    // listener above, which writes the same value back, so the two stay
                    // consistent.
                    agreed = !agreed;
                    if (agreed) {
                        agreementCheckBox.setChecked(true);
                    } else {
                        agreementCheckBox.setChecked(false);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/GossipRightsBuyPopUp$5");
                    // If the user has not agreed, a toast asks them to tick the agreement and the
                    // popup stays open. If the list is null or empty, the tap does nothing.
                    if (agreed) {
                        if (skuList != null && skuList.size() > 0) {
                            StatServiceUtil.trackEvent("boss_purchase", "function", "确认购买按钮");
                            // selectedIndex picks the SKU highlighted in the list. The raw price
                            // field goes into actual_price, while the list displays that same
                            // value divided by 100.
                            GossipCardEntity.SkuInfoEntity selectedSku = skuList.get(selectedIndex);
                            String url = "ymtaction://auto_pay_sku?spu_id=" + selectedSku.spu_id + "&sku_id=" + selectedSku.sku_id + "&promotion_id=0&isJump=false&actual_price=" + selectedSku.price + "&product_name=小道消息&product_desc=" + selectedSku.name + "&cashier_type=quickpay&pay_type=0";
                            PluginWorkHelper.jump(url);

                            // Dismisses only after the jump is issued, so the payment flow starts
                            // from the activity under the popup.
                            dismiss();
                        }
                    } else {
                        ToastUtil.show("请勾选并阅读协议");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
    }

    private void findViews() {
        contentView = getContentView();
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_list);
        payButton = (LinearLayout) contentView.findViewById(R.id.ll_pay);
        hintView = (TextView) contentView.findViewById(R.id.tv_hint);
        agreementRow = (LinearLayout) contentView.findViewById(R.id.ll_agreement);
        agreementLinkView = (TextView) contentView.findViewById(R.id.tv_agreement);
        bottomLayout = (RelativeLayout) contentView.findViewById(R.id.rl_bottom);
        closeLayout = (LinearLayout) contentView.findViewById(R.id.ll_close);
        agreementCheckBox = (CheckBox) contentView.findViewById(R.id.cb_agreement);
        // The close area is the popup's own dismiss control. It goes through the overridden
        // dismiss, which also clears currentInstance.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/GossipRightsBuyPopUp$7");
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the static reference so showPopup will not try to dismiss this popup again.
        GossipRightsBuyPopUp.currentInstance = null;
    }

    /**
     * Returns this for chaining. A null or empty list replaces skuList but leaves the adapter
     * showing its previous items, and the pay button then does nothing.
     */
    public GossipRightsBuyPopUp setSkuList(ArrayList<GossipCardEntity.SkuInfoEntity> skuList) {
        this.skuList = skuList;

        if (adapter != null && skuList != null && skuList.size() > 0) {
            adapter.updateData(this.skuList);
        }
        return this;
    }

    public GossipRightsBuyPopUp showPopup() {
        // Unlike a popup that refuses to show while another is up, this closes any showing
        // instance and shows the new one in its place.
        if (GossipRightsBuyPopUp.currentInstance != null && GossipRightsBuyPopUp.currentInstance.isShowing()) {
            currentInstance.dismiss();
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null) {
            // Shows only when the current activity's window is active, the activity is not
            // destroyed, and the adapter exists. Otherwise it returns this without showing.
            if (activity.getWindow().isActive() && !activity.isDestroyed() && adapter != null) {
                // Swallows taps on the panel so they do not reach the views behind it
                bottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/GossipRightsBuyPopUp$6");
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
                });
                // Registered before showing, so a later showPopup call can find and dismiss this
                // popup.
                GossipRightsBuyPopUp.currentInstance = this;
                try {
                    showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    update();
                    // The slide-up animation starts only after showAtLocation succeeds. An
                    // exception from showing skips it and is logged.
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_in);
                    bottomLayout.startAnimation(animation);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/GossipRightsBuyPopUp");
                }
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

        public MyAdapter(Context context, LinearLayoutManager mLinearLayoutManager) {
            super(context, mLinearLayoutManager);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Rows whose item or holder is null are left unbound.
            final GossipCardEntity.SkuInfoEntity sku = (GossipCardEntity.SkuInfoEntity) dataItemList.get(position);
            ViewHolder realHolder = (ViewHolder) holder;
            if (sku == null || realHolder == null) {
                return;
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) realHolder.containerLayout.getLayoutParams();
            // Spacing in pixels: the first item gets px_24 on the left and px_32 on the right,
            // middle items get px_32 on the right, and the last gets px_24 on the right. A
            // single-item list takes the first branch.
            if (position == 0) {
                layoutParams.setMargins(SizeUtil.px(R.dimen.px_24), 0, SizeUtil.px(R.dimen.px_32), 0);
            } else if (position == dataItemList.size() - 1) {
                layoutParams.setMargins(0, 0, SizeUtil.px(R.dimen.px_24), 0);
            } else {
                layoutParams.setMargins(0, 0, SizeUtil.px(R.dimen.px_32), 0);
            }
            realHolder.containerLayout.setLayoutParams(layoutParams);

            // The selected item gets the highlighted background and all others get the plain one.
            // Both are set on every bind because recycled views keep their old background.
            if (GossipRightsBuyPopUp.this.selectedIndex == position) {
                realHolder.containerLayout.setBackgroundResource(R.drawable.bg_r16_fefeb0_border_fe3a30);
            } else {
                realHolder.containerLayout.setBackgroundResource(R.drawable.bg_r16_fff6e6_border_999999);
            }

            // The stored price is divided by 100 before formatting: 1990 shows as "19.9" and 2000
            // as "20".
            realHolder.priceView.setText(priceFormat.format((double) sku.price / 100.0));
            realHolder.nameView.setText(sku.name);
            realHolder.descriptionView.setText(sku.description);
            // Tapping an item moves the selection. notifyDataSetChanged rebinds every row, so the
            // old item loses its highlight and the new one gains it.
            realHolder.itemView.setOnClickListener(view -> {
                NBSActionInstrumentation.onClickEventEnter(view);
                selectedIndex = position;
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            });
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_gossip_right_buy, parent, false);
            RecyclerView.ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Caches the item views that configViewHolder writes to on each bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;
            private TextView priceView;
            private TextView descriptionView;
            private RelativeLayout containerLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_right_name);
                priceView = (TextView) itemView.findViewById(R.id.tv_price);
                descriptionView = (TextView) itemView.findViewById(R.id.tv_oo);
                containerLayout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
            }
        }
    }
}
