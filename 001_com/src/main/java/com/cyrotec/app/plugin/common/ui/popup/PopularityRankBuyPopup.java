/*
 * Shows a full-screen bottom popup that sells popularity-rank plans: showPopup fetches purchase
 * info for one key, and the callback fills the header and footer images, the plan list and the
 * price before calling show. The selected plan index is shared by the list adapter (for
 * highlighting), refreshPrice (for the pay button, the discount hint and the payment channels) and
 * onPayClick (for the SKU put into the pay scheme). Paying requires the agreement to be ticked
 * first. A static reference keeps at most one instance of this popup visible at a time.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.PluginAppConstants;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.BossInfoEntity;
import com.cyrotec.app.plugin.common.entity.BossRightsBuyEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.paymentChannel.SingleLinePaymentChannelViewGroup;
import com.cyrotec.app.sdk.media.image.ImageLoaderManager;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PopularityRankBuyPopup extends PopupWindow {
    /**
     * Shared by every instance: show dismisses whichever instance is still showing here before
     * registering itself, and dismiss on any instance sets it back to null.
     */
    private static PopularityRankBuyPopup currentInstance;
    private Context context;
    private TextView payButton;
    private MyAdapter adapter;
    /**
     * Falls back to the current page's stag when the caller passes an empty one; it goes to the
     * info request and is appended to the pay scheme.
     */
    private final String stag;
    private RecyclerView recyclerView;
    /**
     * Index into rightsList, used by the adapter highlight, refreshPrice and onPayClick. A load
     * overwrites it only when some plan is flagged defaultSelected; otherwise the earlier value
     * stays.
     */
    private int selectedIndex = 0;
    private String targetId;
    /**
     * Stays null until a response brings a non-empty subProduct list; every reader checks for null
     * or empty first.
     */
    private ArrayList<BossRightsBuyEntity> rightsList;
    private TextView discountText;
    private ImageView closeButton;
    private ImageView topImage;
    /**
     * Built in setupViews, so setupViews must run before any price is formatted in refreshPrice or
     * in the adapter.
     */
    private NumberFormat priceFormat;
    private RelativeLayout panelLayout;
    /**
     * Mirrors the checkbox state; it is written both by the row click and by the checkbox's own
     * change listener.
     */
    private boolean agreed = false;
    private RelativeLayout contentLayout;
    private SingleLinePaymentChannelViewGroup paymentChannelView;
    private ImageView bottomImage;
    private LinearLayout agreementLayout;
    private CheckBox agreementCheckBox;
    private TextView agreementLink;

    /**
     * The popup is sized to the full screen and is created non-focusable. initViews has to run
     * before setupViews, because setupViews attaches listeners and an adapter to the views that
     * initViews finds.
     */
    public PopularityRankBuyPopup(Context context, String stag, @Nullable String targetId) {
        super(View.inflate(context, R.layout.layout_popularity_rank_buy_popup, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        this.stag = TextUtils.isEmpty(stag) ? YMTSupportApp.getInstance().getCurrentPage().getMyStag() : stag;
        this.targetId = targetId;
        setClippingEnabled(true);

        // Let the popup be laid out over the whole screen
        try {
            // Sets PopupWindow's private mLayoutInScreen flag through reflection. If the lookup
            // fails, the error is only logged and the popup is still built.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/PopularityRankBuyPopup");
            e.printStackTrace();
        }
        initViews();
        setupViews();
    }

    /**
     * Sends a one-key purchase-info request. The popup becomes visible only from this callback,
     * and only when the response has a non-empty plan list; any other response leaves it hidden.
     */
    private void loadBossInfo(final String bossKey) {
        List<String> list = new ArrayList<String>();
        list.add(bossKey);
        API.fetchWithCallback(
                new UserInfoApi.getBossPurchaseInfoRequest(list), new APICallback<UserInfoApi.getBossPurchaseInfoRequestResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest req, UserInfoApi.getBossPurchaseInfoRequestResponse response) {
                        if (response.data != null) {
                            BossInfoEntity bossInfoEntity;
                            // The key "rqbbq_gywd" reads that field of the response; every other
                            // key reads rqbbq_card.
                            if ("rqbbq_gywd".equals(bossKey)) {
                                bossInfoEntity = response.data.rqbbq_gywd;
                            } else {
                                bossInfoEntity = response.data.rqbbq_card;
                            }
                            if (bossInfoEntity != null) {
                                if (bossInfoEntity.spuDomain != null) {
                                    try {
                                        if (!TextUtils.isEmpty(bossInfoEntity.spuDomain.fullPicture)) {
                                            String url = bossInfoEntity.spuDomain.fullPicture;
                                            // A relative picture path gets the image host
                                            // prefixed, while a full http or https address is used
                                            // unchanged.
                                            if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                                                url = "http://img.example/" + bossInfoEntity.spuDomain.fullPicture;
                                            }
                                            // With a header picture, the content padding is
                                            // removed and a background is set by raw resource id.
                                            // Without one, the header is hidden and a fallback
                                            // background plus a small top padding is used instead.
                                            topImage.setVisibility(View.VISIBLE);
                                            contentLayout.setPadding(0, 0, 0, 0);
                                            contentLayout.setBackgroundResource(2131099930);
                                            ImageLoaderManager.loadImage(context, url, topImage);
                                        } else {
                                            topImage.setVisibility(View.GONE);
                                            contentLayout.setBackgroundResource(R.drawable.collect_authenmobile);
                                            contentLayout.setPadding(0, SizeUtil.px(R.dimen.px_4), 0, 0);
                                        }
                                        // Both catch blocks only log the error. An image failure
                                        // therefore never stops the plan list step below from
                                        // running.
                                        try {
                                            if (!ListUtil.isEmpty(bossInfoEntity.spuDomain.contentImgs)) {
                                                bottomImage.setVisibility(View.VISIBLE);
                                                // Only the first content image is shown at the
                                                // bottom. An empty first entry leaves the view
                                                // visible but loads nothing into it.
                                                String content = bossInfoEntity.spuDomain.contentImgs.get(0);
                                                if (!TextUtils.isEmpty(content)) {
                                                    if (!content.startsWith("http://") && !content.startsWith("https://")) content = "http://img.example/" + content;
                                                    ImageLoaderManager.loadImage(context, content, bottomImage);
                                                }
                                            } else {
                                                bottomImage.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            LocalLog.log(e, "com/cyrotec/app/plugin/common/ui/popup/PopularityRankBuyPopup$6");
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        LocalLog.log(e, "com/cyrotec/app/plugin/common/ui/popup/PopularityRankBuyPopup$6");
                                        e.printStackTrace();
                                    }
                                }

                            }
                            if (bossInfoEntity != null && !ListUtil.isEmpty(bossInfoEntity.subProduct)) {
                                for (int i = 0; i < bossInfoEntity.subProduct.size(); i++) {
                                    // A skuId of 0 is treated as unset and replaced by the plan's
                                    // id, because onPayClick puts skuId into the pay scheme.
                                    if (bossInfoEntity.subProduct.get(i).skuId == 0) {
                                        bossInfoEntity.subProduct.get(i).skuId = bossInfoEntity.subProduct.get(i).id;
                                    }
                                }
                                // The first flagged plan wins. For example, flags [0, 1, 1] select
                                // index 1.
                                for (int j = 0; j < bossInfoEntity.subProduct.size(); j++) {
                                    if (bossInfoEntity.subProduct.get(j).defaultSelected == 1) {
                                        selectedIndex = j;
                                        break;
                                    }
                                }
                                rightsList = bossInfoEntity.subProduct;
                                // The price is refreshed before the adapter gets the new list, so
                                // the button text matches the highlighted plan.
                                refreshPrice();
                                if (adapter != null) {
                                    adapter.updateData(rightsList);
                                }
                                ShowServiceUtil.trackEventWithFunction("人气榜", "人气榜购买弹窗");
                                show();
                            }
                        }
                    }
                }, stag);
    }


    private void setupViews() {
        // Prices come in cents and are shown with at most two decimals and no trailing zeros. For
        // example, 1990 becomes 19.9 and 2000 becomes 20.
        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter and the RecyclerView share one horizontal layout manager.
        adapter = new MyAdapter(context, layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // These default channels hold until refreshPrice picks a channel set for the selected
        // plan.
        paymentChannelView.setPaymentsData(PluginAppConstants.defaultPaymentChannels);
        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped before any logging or navigation happens.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/PopularityRankBuyPopup$1");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms.example%3Fcode%3DiBKm2JZf");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/PopularityRankBuyPopup$2");
                // Clicking anywhere on the agreement row flips the state. setChecked then fires
                // the checkbox listener, which writes the same value back.
                agreed = !agreed;
                agreementCheckBox.setChecked(agreed);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A click handler with no action: it consumes taps inside the panel, so they do not reach
        // the content view's dismiss handler that show attaches.
        panelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/PopularityRankBuyPopup$3");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps agreed in step when the checkbox itself is tapped.
                agreed = isChecked;
            }
        });

        // The close button is optional in the layout, so its listener is attached only when the
        // view exists.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/PopularityRankBuyPopup$5");
                    dismiss();
                    StatServiceUtil.trackEventWithValidation("人气榜", "function", "关闭按钮点击");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private void initViews() {
        View contentView = getContentView();
        // All views come from the popup's inflated content view; setupViews and refreshPrice
        // assume these lookups succeeded.
        contentLayout = contentView.findViewById(R.id.rl_content);
        payButton = contentView.findViewById(R.id.tv_purchase);
        agreementLink = contentView.findViewById(R.id.tv_agreement_link);
        panelLayout = contentView.findViewById(R.id.rl_container);
        agreementCheckBox = contentView.findViewById(R.id.cb_agreement);
        recyclerView = contentView.findViewById(R.id.rv_popularity_rank_buy_popup_plans);
        agreementLayout = contentView.findViewById(R.id.ll_agreement_container);
        closeButton = contentView.findViewById(R.id.iv_close);
        topImage = contentView.findViewById(R.id.iv_top_pic);
        bottomImage = contentView.findViewById(R.id.iv_bottom_pic);
        discountText = contentView.findViewById(R.id.tv_discount_hint);
        paymentChannelView = contentView.findViewById(R.id.single_payment_channel);
    }

    /**
     * Tied to the full-screen content view in show, so a tap outside the panel closes the popup.
     */
    private void onContentClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Without agreement, it only shows a toast and returns. With an empty or null plan list, it
     * does nothing and the popup stays open.
     */
    private void onPayClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!agreed) {
            ToastUtil.show("请勾选并阅读协议");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (rightsList != null && rightsList.size() > 0) {
            StatServiceUtil.trackEventWithValidation("人气榜", "function", "立即设置");
            // selectedIndex is expected to be inside the current list, as set by the load callback
            // or by an item click.
            BossRightsBuyEntity rightsBuyEntity = rightsList.get(selectedIndex);
            // Example: skuId 123 with stag "s" and no target or channel gives sku_id=123 followed
            // by the fixed flags and &stag=s.
            StringBuilder scheme = new StringBuilder("ymtaction://auto_pay_sku?sku_id=");
            scheme.append(rightsBuyEntity.skuId);
            scheme.append("&isShowToast=false");
            scheme.append("&weexNotifyStr=popularity_rank");
            scheme.append("&autoUseCoupon=true");
            scheme.append("&clipCoupons=true");
            if (!TextUtils.isEmpty(stag)) {
                scheme.append("&stag=");
                scheme.append(stag);
            }
            if (!TextUtils.isEmpty(targetId)) {
                scheme.append("&target_id=");
                scheme.append(targetId);
            }
            // The quick-pay parameters are added only when a payment channel is selected, and they
            // carry that channel's pay way.
            if (paymentChannelView != null && paymentChannelView.getSelectPaymentChannelItem() != null) {
                scheme.append("&autopay=true");
                scheme.append("&cashier_type=quickpay");
                scheme.append("&default_pay_way=");
                scheme.append(paymentChannelView.getSelectPaymentChannelItem().getPayWay());
            }
            PluginWorkHelper.jump(scheme.toString());
            // The popup closes only after the jump has been requested.
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The payment channels switch to the auto-pay set when the plan reports autoPay. A discount is
     * shown only when 0 < discountPrice < actualPrice; for example, 1500 against 2000 gives the
     * button "¥15 立即支付" and a hint saving 5. Otherwise the button gets the plain label and the
     * hint is hidden.
     */
    private void refreshPrice() {
        if (rightsList != null && rightsList.size() > 0) {
            BossRightsBuyEntity rightsBuyEntity = rightsList.get(selectedIndex);
            paymentChannelView.setPaymentsData(rightsBuyEntity.autoPay() ? PluginAppConstants.autoPaymentChannels : PluginAppConstants.defaultPaymentChannels);
            if (rightsBuyEntity.discountPrice > 0 && rightsBuyEntity.discountPrice < rightsBuyEntity.actualPrice) {
                String priceStr = priceFormat.format(rightsBuyEntity.discountPrice * 1.0 / 100.0);
                payButton.setText("¥" + priceStr + " 立即支付");
                String priceStr2 = priceFormat.format((rightsBuyEntity.actualPrice - rightsBuyEntity.discountPrice) * 1.0 / 100.0);
                discountText.setVisibility(View.VISIBLE);
                discountText.setText("限时立省" + priceStr2 + "元");
            } else {
                payButton.setText("立即上榜");
                discountText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dismiss() {
        // Clears the shared reference so that a later show does not try to dismiss this popup
        // again.
        super.dismiss();
        currentInstance = null;
    }

    public void show() {
        // Closing any popup still showing keeps only one of these visible.
        if (currentInstance != null && currentInstance.isShowing()) {
            currentInstance.dismiss();
        }
        final Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
        // The popup is shown only over a current activity whose window is active and which is not
        // destroyed; otherwise the call does nothing at all.
        if (currentActivity != null && currentActivity.getWindow().isActive() && !currentActivity.isDestroyed()) {
            if (getContentView() != null) {
                // The content and pay click handlers are attached here, not in setupViews, so they
                // are in place every time the popup is shown.
                getContentView().setOnClickListener(v -> onContentClick(v));
            }
            if (payButton != null) {
                payButton.setOnClickListener(v -> onPayClick(v));
            }
            currentInstance = this;
            try {
                // Anchored to the activity's decor view at the bottom, with the panel sliding in.
                // Any failure while showing is only logged.
                this.showAtLocation(currentActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                update();
                panelLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_primary_activity_rp_send_in));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/PopularityRankBuyPopup");
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Only passes the call on to PopupWindow.
        super.showAtLocation(parent, gravity, x, y);
    }

    public void showPopup(String bossKey) {
        // Public entry point; the popup appears later, from the request callback, and only when
        // plans came back.
        loadBossInfo(bossKey);
    }

    @NBSInstrumented
    class MyAdapter extends BaseRecyclerViewAdapter {
        public MyAdapter(Context context, LinearLayoutManager layoutManager) {
            super(context, layoutManager);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The selected card gets the selected background and every other card the plain one.
            // With more than three plans the cards use the narrower width so more of them fit.
            BossRightsBuyEntity buyEntity = (BossRightsBuyEntity) dataItemList.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (buyEntity == null || viewHolder == null) {
                return;
            }
            if (selectedIndex == position) {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_rq_select_bg);
            } else {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_rq_notselect);
            }
            LinearLayout.MarginLayoutParams parentLayoutParams = (LinearLayout.MarginLayoutParams) viewHolder.itemLayout.getLayoutParams();
            if (dataItemList.size() > 3) {
                parentLayoutParams.width = SizeUtil.px(R.dimen.px_198);
            } else {
                parentLayoutParams.width = SizeUtil.px(R.dimen.px_224);
            }
            viewHolder.itemLayout.setLayoutParams(parentLayoutParams);
            LinearLayout.MarginLayoutParams layoutParams = (LinearLayout.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
            // Only the last card gets an extra right margin, which adds space after the end of the
            // list.
            if (position == dataItemList.size() - 1) {
                layoutParams.rightMargin = SizeUtil.px(R.dimen.px_48);
            }
            viewHolder.itemView.setLayoutParams(layoutParams);
            if (viewHolder.pictureView != null) {
                ImageLoadManager.loadImage(PopularityRankBuyPopup.this.context, buyEntity.pic, viewHolder.pictureView);
            }
            viewHolder.titleText.setText(buyEntity.name);
            // actualPrice is shown as the price and price as the struck-through original, both in
            // cents divided by 100.
            viewHolder.priceText.setText(priceFormat.format(buyEntity.actualPrice / 100.0));
            viewHolder.originalPriceText.setText("原价" + priceFormat.format(buyEntity.price / 100.0));
            viewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.originalPriceText.getPaint().setAntiAlias(true);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    // position is captured when the card is bound. notifyDataSetChanged rebinds
                    // every card so the highlight follows the new index.
                    selectedIndex = position;
                    refreshPrice();
                    StatServiceUtil.trackEventWithValidation("人气榜", "function", String.format("点击付费弹窗中条目%s", position));
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // Each card is inflated from its own layout without attaching it to the parent,
            // because the RecyclerView adds it itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.viewholder_rq_rights, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * Holds the card's views, found once per inflated card. pictureView is null-checked before
         * use in binding.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private TextView priceText;
            private RelativeLayout iconLayout;
            private TextView originalPriceText;
            private ImageView pictureView;
            private LinearLayout itemLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                priceText = (TextView) itemView.findViewById(R.id.tv_price);
                iconLayout = (RelativeLayout) itemView.findViewById(R.id.rl_price_icon);
                originalPriceText = (TextView) itemView.findViewById(R.id.tv_original_price);
                pictureView = (ImageView) itemView.findViewById(R.id.iv_pic);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_viewholder_rq_rights);
            }
        }
    }
}
