/*
 * Shows a bottom popup where the user picks one of several purchasable rights packages and
 * confirms payment. The caller configures it through chained setters (setSource, setSubScribe,
 * setTitle, setTitleUrl, setOnClickListener) and then calls show(), which binds the close button,
 * header text and image and displays the popup over the current activity's decor view. The inner
 * adapter renders the entity list horizontally and shares selectedIndex with the outer class, so a
 * tapped card decides which entity the confirm button pays for. A static instance keeps at most
 * one popup from this class on screen: show() dismisses the previous one, and dismiss or the
 * dismiss listener clears it.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.BossRightsBuyEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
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

/**
 * @数据统计备注
 * 关闭按钮点击 事件id：chat_today_business，参数名：function，参数值：关闭弹窗按钮点击
 * view页面 事件id：chat_today_business，参数名：function，参数值：畅聊卡支付弹窗显示
 * 确认购买按钮点击 事件id：chat_today_business，参数名：function，参数值：确认购买按钮
 * 付费弹窗每一个点击 事件id：chat_today_business，参数名：function，参数值：点击付费弹窗中条目
 */

@NBSInstrumented
public class ChatTodayRIghtsBuyPopUp extends PopupWindow {
    /**
     * Kept for the adapter, the item inflater and the slide-in animation; the activity used for
     * display is fetched separately in show().
     */
    private Context context;

    private RecyclerView recyclerView;
    private Button confirmButton;
    private TextView subScribeText;
    private ImageView closeButton;
    private ImageView titleImage;
    private RelativeLayout contentLayout;
    private LinearLayout agreementLayout;
    private TextView ruleText;
    private CheckBox checkBox;

    private View rootView;
    private NumberFormat priceFormat;
    private MyAdapter adapter;
    private ArrayList<BossRightsBuyEntity> entities;
    /**
     * Index into entities of the highlighted card; written by the adapter's item click and read by
     * onConfirmClick, so it must stay within the current list.
     */
    private int selectedIndex = 0;
    private View.OnClickListener clickListener;
    /**
     * Mirrors the check box; onConfirmClick reads this field rather than the widget.
     */
    private boolean agreementChecked = true;//默认是勾选的
    /**
     * Used as product_name and as the prefix of product_desc in the payment action; setSource
     * keeps this default for null or empty input.
     */
    private String source = "畅聊卡";
    private String subScribe = "领取商机";
    private String titleUrl;

    /**
     * Popup currently shown by show(); null after dismiss or the dismiss listener runs.
     */
    @Nullable
    private static ChatTodayRIghtsBuyPopUp instance;

    public ChatTodayRIghtsBuyPopUp(Context context) {
        // Inflates the layout as the content view with size from DisplayUtil; the false argument
        // makes the window non-focusable.
        super(View.inflate(context, R.layout.popup_confirm_rights_layout, null), DisplayUtil.h(), DisplayUtil.f(), false);
        this.context = context;

        setClippingEnabled(true);

        // Sets PopupWindow's private mLayoutInScreen flag by reflection so the window is laid out
        // against the whole screen; if the field is missing the error is logged and the popup
        // still works with default layout.
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/ChatTodayRIghtsBuyPopUp");
            e.printStackTrace();
        }

        // Order matters: initListeners uses the views that initViews looks up.
        initViews();
        initListeners();
    }

    private void initListeners() {
        // Formats prices with zero to two decimals, so 1990 hundredths shows as 19.9 and 1000 as
        // 10.
        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        adapter = new MyAdapter(context, layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Clears the static instance however the popup is dismissed, including outside touches
        // that skip the overridden dismiss().
        setOnDismissListener(ChatTodayRIghtsBuyPopUp::clearInstance);

        ruleText.setOnClickListener(ChatTodayRIghtsBuyPopUp::onRuleClick);
        checkBox.setOnCheckedChangeListener(this::onAgreementChanged);
        agreementLayout.setOnClickListener(this::onAgreementRowClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        // Starts the confirm button enabled only if the check box from the layout starts checked.
        if (checkBox != null)
            confirmButton.setEnabled(checkBox.isChecked());
    }

    private void initViews() {
        rootView = getContentView();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        confirmButton = rootView.findViewById(R.id.confirmButton);
        subScribeText = rootView.findViewById(R.id.subscribeText);
        closeButton = rootView.findViewById(R.id.closeButton);
        agreementLayout = rootView.findViewById(R.id.agreementLayout);
        ruleText = rootView.findViewById(R.id.ruleText);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        checkBox = rootView.findViewById(R.id.checkBox);
        titleImage = rootView.findViewById(R.id.titleImage);
    }


    private static void clearInstance() {
        instance = null;
    }

    @SensorsDataInstrumented
    private static void onRuleClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms.example%3Fcode%3DiBKm2JZf");
        NBSActionInstrumentation.onClickEventExit();
    }

    @SensorsDataInstrumented
    private void onAgreementChanged(CompoundButton b, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(b);
        agreementChecked = isChecked;
        confirmButton.setEnabled(isChecked);
    }

    @SensorsDataInstrumented
    private void onAgreementRowClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Flips the field and pushes it to the box; setChecked then fires onAgreementChanged,
        // which rewrites the same value and updates the button.
        agreementChecked = !agreementChecked;
        checkBox.setChecked(agreementChecked);
        NBSActionInstrumentation.onClickEventExit();
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (agreementChecked) {

            // With no entities the click only records nothing and leaves the popup open.
            if (entities != null && entities.size() > 0) {
                StatServiceUtil.d("chat_today_business", "function", "确认购买按钮");
                BossRightsBuyEntity buyEntity = entities.get(selectedIndex);
                // Builds the payment action for the selected entity; pay_type falls back to "0"
                // when buyType is null or empty, and actual_price is passed in the entity's raw
                // units, not divided by 100.
                PluginWorkHelper.jump("ymtaction://auto_pay_sku?spu_id=" + buyEntity.spuId + "&sku_id=" + buyEntity.id + "&isJump=" +
                        "false&weexNotifyStr=chat_today_business&promotion_id=0&actual_price=" + buyEntity.actualPrice + "&product_name=" + source
                        + "&pay_type=" + (buyEntity.buyType != null && !TextUtils.isEmpty(buyEntity.buyType) ? buyEntity.buyType : "0") + "&cashier_type=general&product_desc=" +
                        source + "权益购买");
                // Dismisses only after the payment action has been launched.
                dismiss();
            }
        } else {
            ToastUtil.show("请勾选并阅读协议");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void dismiss() {
        // Also clears the static instance so a later show() does not dismiss an already closed
        // popup.
        super.dismiss();
        instance = null;
    }

    public ChatTodayRIghtsBuyPopUp setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        return this;
    }

    public ChatTodayRIghtsBuyPopUp setSource(String source) {
        // Null or empty input leaves the current source unchanged.
        if (source == null || TextUtils.isEmpty(source))
            return this;
        this.source = source;
        return this;
    }

    public ChatTodayRIghtsBuyPopUp setSubScribe(String title) {
        this.subScribe = title;
        return this;
    }

    /**
     * Despite its name this sets the purchasable list; the confirm button text uses the first
     * entry's price, e.g. actualPrice 990 gives "¥9.9解锁并领取商机". A null or empty list stores the
     * field but leaves button text and adapter untouched.
     */
    public ChatTodayRIghtsBuyPopUp setTitle(ArrayList<BossRightsBuyEntity> buyEntities) {
        this.entities = buyEntities;
        if (adapter != null && entities != null && entities.size() > 0) {
            confirmButton.setText(String.format("¥%s解锁并领取商机", priceFormat.format((double) (entities.get(0).actualPrice / 100.0))));
            adapter.updateData(entities);
        }
        return this;
    }

    public ChatTodayRIghtsBuyPopUp setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
        return this;
    }

    public ChatTodayRIghtsBuyPopUp show() {
        // Only one popup from this class is shown at a time.
        if (instance != null && instance.isShowing())
            instance.dismiss();

        Activity activity = BaseYMTApp.f().k();
        // Skips showing when there is no activity, its window is not active or it is destroyed,
        // returning this without changing instance.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed())
            return this;

        if (adapter != null) {
            // Without a caller listener the close button logs the close statistic and dismisses;
            // with one, the caller's listener replaces it entirely and must dismiss the popup
            // itself.
            if (clickListener == null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Ignores a second tap that arrives too soon after the first.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/ChatTodayRIghtsBuyPopUp$1");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        StatServiceUtil.d("chat_today_business", "function", "关闭弹窗按钮点击");
                        dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                closeButton.setOnClickListener(clickListener);
            }

            subScribeText.setText(subScribe);
            // The header image is loaded only when a URL was set; otherwise the layout's own image
            // stays.
            if (!TextUtils.isEmpty(titleUrl)) {
                ImageLoadManager.loadImage(activity, titleUrl, titleImage);
            }

            // Consumes clicks on the content so they do not reach the popup background
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v))
                        return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/ChatTodayRIghtsBuyPopUp$2");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Set before showing, so an exception below leaves instance pointing at a popup that
            // is not showing; the next show() then skips its dismiss because isShowing() is false.
            instance = this;

            try {
                // Anchors to the decor view at the bottom, then plays the slide-in animation on
                // the content only and records the display statistic.
                showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                update();
                Animation slide_out = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
                contentLayout.startAnimation(slide_out);
                StatServiceUtil.d("chat_today_business", "function", "畅聊卡支付弹窗显示");
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/ChatTodayRIghtsBuyPopUp");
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
        /**
         * One params object shared by every card, giving all cards the same width and margins.
         */
        private final LinearLayout.LayoutParams layoutParams;

        public MyAdapter(Context mContext, LinearLayoutManager layoutManager) {
            super(mContext, layoutManager);

            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Card width is a third of DisplayUtil.h() minus the px_80 dimension; for 1080 and 80
            // that is 333 px.
            layoutParams.width = (DisplayUtil.h() - SizeUtil.px(R.dimen.px_80)) / 3;
            layoutParams.setMarginStart(SizeUtil.px(R.dimen.px_8));
            layoutParams.setMarginEnd(SizeUtil.px(R.dimen.px_8));
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Items come from the base adapter's dataItemList, filled by updateData in setTitle,
            // and are cast to BossRightsBuyEntity.
            BossRightsBuyEntity buyEntity = (BossRightsBuyEntity) dataItemList.get(position);
            ViewHolder viewHolder = ((ViewHolder) holder);
            if (buyEntity != null && viewHolder != null) {
                viewHolder.container.setLayoutParams(layoutParams);
                // The selected card gets the selected background and one shared text color; the
                // others get the unselected background with a separate color for price and symbol.
                if (selectedIndex == position) {
                    viewHolder.container.setBackgroundResource(R.drawable.popup_chat_today_rights_item_bg_selected);
                    viewHolder.adTagText.setTextColor(-1300);
                    viewHolder.titleText.setTextColor(-1300);
                    viewHolder.descText.setTextColor(-1300);
                    viewHolder.priceText.setTextColor(-1300);
                    viewHolder.priceSymbolText.setTextColor(-1300);
                } else {
                    viewHolder.container.setBackgroundResource(R.drawable.popup_chat_today_rights_item_bg_unselected);
                    viewHolder.adTagText.setTextColor(-13421773);
                    viewHolder.titleText.setTextColor(-13421773);
                    viewHolder.descText.setTextColor(-13421773);
                    viewHolder.priceText.setTextColor(-45824);
                    viewHolder.priceSymbolText.setTextColor(-45824);
                }
                viewHolder.titleText.setText(buyEntity.name);
                viewHolder.adTagText.setText(buyEntity.adTag);
                viewHolder.descText.setText(buyEntity.desc);
                // Shows the price divided by 100 with the shared format, without the ¥ sign, which
                // sits in priceSymbolText.
                viewHolder.priceText.setText(priceFormat.format((double) (buyEntity.actualPrice / 100.0)));

                // Captures the position at bind time; notifyDataSetChanged after each click
                // rebinds every card, so the captured value stays current.
                viewHolder.itemView.setOnClickListener(v -> {
                    onItemClick(position, buyEntity, v);
                });
            }
        }

        @SensorsDataInstrumented
        private void onItemClick(int position, BossRightsBuyEntity buyEntity, View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            selectedIndex = position;
            confirmButton.setText(String.format("¥%s解锁并领取商机", priceFormat.format((double) (buyEntity.actualPrice / 100.0))));
            StatServiceUtil.d("chat_today_business", "function", String.format("点击付费弹窗中条目%s", position));
            notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent for correct layout params but does not attach;
            // RecyclerView adds the view itself.
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_buy_chat_today_rg, parent, false);
            return new ViewHolder(rootView);
        }

        /**
         * Caches the card's views once so binding does not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private TextView descText;
            private TextView adTagText;
            private TextView priceText;
            private TextView priceSymbolText;
            private LinearLayout container;

            public ViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.titleText);
                descText = itemView.findViewById(R.id.descText);
                adTagText = itemView.findViewById(R.id.adTagText);
                priceText = itemView.findViewById(R.id.priceText);
                container = itemView.findViewById(R.id.container);
                priceSymbolText = itemView.findViewById(R.id.priceSymbolText);
            }
        }
    }
}
