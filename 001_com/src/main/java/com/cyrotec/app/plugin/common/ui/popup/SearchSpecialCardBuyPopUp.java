/*
 * Shows a full-screen bottom popup for buying a strengthen card for one supply item and reacts to
 * payment success. show() checks a static single-instance slot and the current activity, then
 * loadSupplyList fetches the user's supply list, takes the first item's id, and
 * loadStrengthenCardInfo fetches the card info and SKU list. Only the first completed info load,
 * and only when it has a result, fills the SKU row and actually displays the window. A click on
 * the agreement container builds an auto-pay action URL from the selected SKU, payWay, supplyId
 * and stag. A payment-success event from the generated binder shows a toast, may jump to targetUrl
 * and calls dismiss, which releases child views, unbinds the subscription and clears the static
 * instance.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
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
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.CommonRightEntity;
import com.cyrotec.app.plugin.common.apiEntity.SearchSpecialSupplyInfoEntity;
import com.cyrotec.app.plugin.common.apiEntity.StrengthenCardInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.SearchSpecialCardView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

/**
 * 搜索强化卡送弹窗
 */
public class SearchSpecialCardBuyPopUp extends PopupWindow {

    private View contentView;
    private Context context;

    private RelativeLayout popupBackground;
    private LinearLayout agreementRow;
    private LinearLayout agreementContainer;
    private TextView agreementTextView;
    private ImageView closeButton;
    private CheckBox agreementCheckBox;
    private TextView priceTextView;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private RecyclerView skuRecyclerView;
    private TextView payButton;
    private LinearLayout alipayOption;
    private LinearLayout wechatOption;
    private View.OnClickListener onClickListener;
    private NumberFormat priceFormat;
    private MyAdapter adapter;
    private ArrayList<CommonRightEntity> skuList;
    /**
     * Index into skuList of the highlighted SKU. It is read both by the adapter when binding and
     * by the pay click when building the URL.
     */
    private int selectedIndex = 0;
    private boolean agreed = true;
    private LinearLayout changeSupplyOption;
    /**
     * Starts as the caller's id, but loadSupplyList replaces it with the first listed supply and
     * the change-supply chooser replaces it with the chosen one.
     */
    private long supplyId = 0;
    private long categoryId = 0;
    private SearchSpecialCardView strengthenCardView;
    private String stag = "";
    /**
     * Becomes the default_pay_way query value in the pay URL; the two pay-option views overwrite
     * it.
     */
    private String payWay = "WECHATMOBILEPAY";
    private String source = "";
    /**
     * Set after the first completed info response, so later reloads only refresh the card view,
     * targetUrl and toast text, never the SKU list or the window display.
     */
    private boolean loaded = false;

    /**
     * Held until dismiss so the pay-success subscription is removed exactly once; it is nulled
     * afterwards.
     */
    private UnBinder unBinder;
    private SearchSpecialSupplyListPopUp supplyListPopUp;
    /**
     * targetUrl and paySuccessToast keep their last non-empty server values, because empty values
     * in a later response are ignored.
     */
    private String targetUrl;
    private String paySuccessToast;

    /**
     * The window is sized to the full screen and created non-focusable. The order matters:
     * bindViews must fill the view fields before initListeners attaches handlers to them.
     */
    public SearchSpecialCardBuyPopUp(Context context, long supplyId, long categoryId, String source, String stag) {
        super(View.inflate(context, R.layout.popup_search_special_card, null),
                DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        setClippingEnabled(true);
        try {
            // Sets the private mLayoutInScreen flag through reflection so the window is laid out
            // in screen coordinates. If the field cannot be reached, the error is logged and
            // construction continues.
            Field mLayoutInScreenField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreenField.setAccessible(true);
            mLayoutInScreenField.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/SearchSpecialCardBuyPopUp");
            e.printStackTrace();
        }
        this.supplyId = supplyId;
        this.categoryId = categoryId;
        this.stag = stag;
        this.source = source;
        // Registers the @Receive method through the generated binder; the subscription lives from
        // construction, not from show().
        unBinder = RxEvents.getInstance().binding(this);
        bindViews();
        this.initListeners();
    }

    /**
     * Fetches card info for the current supplyId. It is called after loadSupplyList picks a
     * supply, and again whenever the user picks a different supply.
     */
    private void loadStrengthenCardInfo() {
        API.fetchInPage(new UserInfoApi.getStrengthenCardInfoRequest(supplyId), new APICallback<UserInfoApi.getStrengthenCardInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getStrengthenCardInfoResponse response) {
                // Closes the progress dialog opened by show() or by the supply chooser, whichever
                // started this load.
                DialogHelper.dismissDialog();
                StrengthenCardInfoEntity result = response.result;
                if (result != null) {
                    if (!TextUtils.isEmpty(result.target_url)) {
                        targetUrl = result.target_url;
                    }
                    if (!TextUtils.isEmpty(result.pay_success_toast)) {
                        paySuccessToast = result.pay_success_toast;
                    }
                    if (null != strengthenCardView) {
                        strengthenCardView.setData(result);
                    }

                    // After the first load, a supply change returns here, leaving skuList and
                    // selectedIndex as they were.
                    if (loaded) {
                        return;
                    }
                    if (!ListUtil.isEmpty(result.sku_list)) {
                        // Picks the first SKU whose defaultSelected equals 1. If none matches,
                        // selectedIndex keeps its value, which is 0 on the first load; for
                        // example, flags [0,1,1] give index 1.
                        for (int i = 0; i < result.sku_list.size(); i++) {
                            if (result.sku_list.get(i).getDefaultSelected() == 1) {
                                selectedIndex = i;
                                break; //取第一个默认条件的sku
                            }
                        }
                        skuList = result.sku_list;
                        if (null != adapter) {
                            adapter.updateData(skuList);
                        }
                        refreshSelection();
                        try {
                            StatServiceUtil.trackEventWithParams("search_strengthen_pop", "function", "弹窗展示", "source", source);

                            // The window is attached to the current activity's decor view only
                            // now, so the user never sees an empty popup. Any failure here is
                            // logged and swallowed.
                            SearchSpecialCardBuyPopUp.this.showAtLocation(BaseYMTApp.getInstance().getCurrentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            SearchSpecialCardBuyPopUp.this.update();
                            popupBackground.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/plugin/common/ui/popup/SearchSpecialCardBuyPopUp$13");
                        }
                    }

                }

                // This is reached even when result is null, so a first response without a result
                // marks the popup loaded and it is never displayed.
                loaded = true;
            }

            @Override
            public void failedResponse(int code, String msg, Header[] headers) {
                super.failedResponse(code, msg, headers);
                DialogHelper.dismissDialog();
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * Requests page 1 with up to 10 supplies for the given supply and category. Only the first
     * returned item is used.
     */
    private void loadSupplyList() {
        API.fetchInPage(new SupplyApi.gethStrengthenSupplyLists(1, 10, supplyId, categoryId), new APICallback<SupplyApi.GetStrengthenSupplyListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SupplyApi.GetStrengthenSupplyListResponse response) {
                // A null list or an error status ends the flow silently, with the progress dialog
                // closed and no window shown.
                if (null == response.pageItems || response.isStatusError()) {
                    DialogHelper.dismissDialog();
                    return;
                }
                if (!ListUtil.isEmpty(response.pageItems)) {
                    // For example, with items whose supply_id values are 501 and 502, supplyId
                    // becomes 501 whatever id the constructor received.
                    supplyId = response.pageItems.get(0).supply_id;
                    loadStrengthenCardInfo();
                } else {
                    DialogHelper.dismissDialog();
                    ToastUtil.showInCenter("您无在架商品，无法升级，请先发布商品");
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=publish_supply");
                }
            }

            @Override
            public void failedResponse(int code, String msg, Header[] headers) {
                super.failedResponse(code, msg, headers);
                DialogHelper.dismissDialog();
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * 初始化
     */
    private void initListeners() {
        // Formats prices as at most two decimals with trailing zeros dropped, using the default
        // locale's grouping: 1990 cents gives "19.9" and 2000 gives "20".
        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        // The adapter shares the horizontal layout manager set on the RecyclerView below. show()
        // treats a null adapter as not yet initialised.
        adapter = new MyAdapter(context, layoutManager);

        skuRecyclerView.setLayoutManager(layoutManager);
        skuRecyclerView.setAdapter(adapter);

        //添加pop窗口关闭事件
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeated taps that XClickUtil judges too fast for this listener and
                // view.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SearchSpecialCardBuyPopUp$2");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms-ng.example%3Fcode%3DiBKm2JZf");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Keeps agreed in step with the box. setChecked calls from the agreementRow handler also
        // land here with the same value.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                agreed = b;
            }
        });
        agreementRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SearchSpecialCardBuyPopUp$4");
                // Flips the flag first, then pushes it to the checkbox so the UI and agreed never
                // disagree.
                agreed = !agreed;
                if (agreed) {
                    agreementCheckBox.setChecked(true);
                } else {
                    agreementCheckBox.setChecked(false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        agreementContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SearchSpecialCardBuyPopUp$5");
                // Without agreement only a toast is shown; with agreement but an empty skuList
                // nothing happens.
                if (agreed) {
                    StatServiceUtil.trackEventWithValidation("search_strengthen_pop", "function", "点击支付按钮");
                    if (skuList != null && skuList.size() > 0) {
                        CommonRightEntity sku = skuList.get(selectedIndex);
                        String url = "ymtaction://auto_pay_sku?sku_id=" + sku.getId() + "&weexNotifyStr=search_enhance_dialog";
                        if (!TextUtils.isEmpty(sku.bestCouponId)) {
                            url += "&couponId=" + sku.bestCouponId;
                        }
                        if (!TextUtils.isEmpty(payWay)) {
                            url += "&autopay=true&cashier_type=quickpay&default_pay_way=" + payWay;
                        }
                        if (supplyId > 0) {
                            url += "&target_id=" + supplyId;

                        }
                        if (!TextUtils.isEmpty(stag)) {
                            url += "&stag=" + stag;

                        }
                        // String concatenation of the boolean appends the literal "false".
                        url += "&isJump=" + false;
                        PluginWorkHelper.jump(url);

                    }
                } else {
                    ToastUtil.show("请勾选并阅读协议");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        alipayOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SearchSpecialCardBuyPopUp$6");
                // Each pay option sets payWay and swaps which of the two check images gets the red
                // shape, so exactly one looks selected.
                payWay = "WECHATMOBILEPAY";
                contentView.findViewById(R.id.img_wx).setBackgroundResource(R.drawable.payway_check_white_shape);
                contentView.findViewById(R.id.img_ali).setBackgroundResource(R.drawable.payway_check_red_shape);
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        wechatOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SearchSpecialCardBuyPopUp$7");
                payWay = "ALIMOBILEPAY";
                contentView.findViewById(R.id.img_ali).setBackgroundResource(R.drawable.payway_check_white_shape);
                contentView.findViewById(R.id.img_wx).setBackgroundResource(R.drawable.payway_check_red_shape);
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        changeSupplyOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SearchSpecialCardBuyPopUp$8");
                StatServiceUtil.trackEventWithValidation("search_strengthen_pop", "function", "点击更换商品");
                // The supply chooser is created once and reused; dismiss releases it and clears
                // the field so a new one is built next time.
                if (null == supplyListPopUp) {
                    supplyListPopUp = new SearchSpecialSupplyListPopUp(context, supplyId, categoryId, new SearchSpecialSupplyListPopUp.SupplyChooseListener() {
                        @Override
                        public void onSupplySelected(SearchSpecialSupplyInfoEntity entity, long supplyIdChoosed) {

                            // Picking the supply already shown does nothing. Otherwise the new id
                            // triggers a card-info reload, which, because loaded is set, refreshes
                            // only the card view and the stored URL and toast text.
                            if (supplyId == supplyIdChoosed) {
                                return;
                            }
                            supplyId = supplyIdChoosed;
                            DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
                            loadStrengthenCardInfo();
                        }
                    });
                }
                supplyListPopUp.show();

                NBSActionInstrumentation.onClickEventExit();

            }
        });

    }

    /**
     * Caches the inflated content view and its children. It must run before initListeners and
     * show(), which dereference these fields.
     */
    private View bindViews() {
        contentView = getContentView();

        skuRecyclerView = contentView.findViewById(R.id.recyclerview);
        agreementContainer = contentView.findViewById(R.id.container_agreement_dialog);
        titleTextView = contentView.findViewById(R.id.tv_title);
        closeButton = contentView.findViewById(R.id.img_close_search_enhance_dialog);
        agreementRow = contentView.findViewById(R.id.ll_agreement);
        subtitleTextView = contentView.findViewById(R.id.tv_search_enhance_subtitle);
        payButton = contentView.findViewById(R.id.tv_search_enhance_pay);
        popupBackground = contentView.findViewById(R.id.rl_white_popup_bg);
        agreementCheckBox = contentView.findViewById(R.id.cb_agree_agreement);
        priceTextView = contentView.findViewById(R.id.tv_search_enhance_pay_price);
        agreementTextView = contentView.findViewById(R.id.tv_agree_agreement);
        strengthenCardView = contentView.findViewById(R.id.rl_strengthen_card_info);;
        alipayOption = contentView.findViewById(R.id.ll_wxpay_page);
        wechatOption = contentView.findViewById(R.id.ll_alipay_page);
        changeSupplyOption = contentView.findViewById(R.id.ll_change_supply_search);

        return contentView;
    }


    private void refreshSelection() {
    }

    /**
     * Besides closing the window, this releases the card view and chooser, removes the event
     * subscription and frees the static slot. show() relies on that slot being cleared to allow a
     * new popup.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != strengthenCardView) {
            strengthenCardView.release();
        }
        if (null != supplyListPopUp) {
            supplyListPopUp.release();
            supplyListPopUp = null;
        }
        if (null != unBinder) {
            unBinder.unbind();
            unBinder = null;
        }
        instance = null;
    }

    /**
     * Delivered by the generated binder for the "pay_succ_notify_weex" tag. A null map is ignored.
     */
    @Receive(tag = "pay_succ_notify_weex")
    public void onPaySuccessResult(Map<String, Object> messageMap) {
        if (null != messageMap) {
            ToastUtil.showInCenter(!TextUtils.isEmpty(paySuccessToast) ? paySuccessToast : "恭喜你成功升级，查看详情");
            // The server-supplied target URL is followed unless the popup was opened with source
            // "search_list".
            if (!TextUtils.isEmpty(targetUrl) && !"search_list".equals(source)) {
                PluginWorkHelper.jump(targetUrl);
            }
            dismiss();
        }
    }

    /**
     * Replaces the default close-button handler, and only takes effect if called before show(),
     * which wires the button.
     */
    public SearchSpecialCardBuyPopUp setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * At most one popup shown at a time: show() returns early while the stored instance is still
     * showing, and dismiss resets it.
     */
    @Nullable
    private static SearchSpecialCardBuyPopUp instance;

    /**
     * 显示对话框
     */
    public SearchSpecialCardBuyPopUp show() {

        // The early returns below still return this, so callers can chain without knowing whether
        // anything was shown.
        if (null != instance && instance.isShowing()) {
            return this;//已显示
        }
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // No current activity, an inactive window or a destroyed activity means there is nowhere
        // to attach the window, so nothing is loaded.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return this;
        }
        if (adapter == null) {
            return this;
        }
        // The default close handler dismisses the popup; a caller-supplied listener takes over
        // instead and is then responsible for closing.
        if (onClickListener == null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SearchSpecialCardBuyPopUp$9");
                    SearchSpecialCardBuyPopUp.this.dismiss();
                    if (null != strengthenCardView) {
                        strengthenCardView.release();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            closeButton.setOnClickListener(onClickListener);
        }
        // Clicks on the white panel are consumed here so they do not reach contentView's handler,
        // which would close the popup.
        popupBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SearchSpecialCardBuyPopUp$10");
                //拦截点击事件，点击内容区域时不关闭弹窗
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A tap on the dimmed area outside the panel closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SearchSpecialCardBuyPopUp$11");
                SearchSpecialCardBuyPopUp.this.dismiss();
                if (null != strengthenCardView) {
                    strengthenCardView.release();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The slot is claimed before loading starts, so a second show() while this one is still
        // loading is not blocked, because isShowing is still false.
        instance = this;
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        // This starts the load chain that ends in showAtLocation inside loadStrengthenCardInfo.
        loadSupplyList();
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @NBSInstrumented
    class MyAdapter extends BaseRecyclerViewAdapter {

        public MyAdapter(Context mContext, LinearLayoutManager mLayoutManager) {
            super(mContext, mLayoutManager);
        }

        @Override
        public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The data comes from the base adapter's dataItemList, filled by updateData with
            // skuList.
            final CommonRightEntity entity = (CommonRightEntity) dataItemList.get(position);
            final ViewHolder vh = (ViewHolder) holder;
            if (entity != null && vh != null) {

                if (selectedIndex == position) {
                    vh.itemContainer.setBackgroundResource(R.drawable.round_red_border_white_bg);
                } else {
                    vh.itemContainer.setBackgroundResource(R.drawable.white_div_bg);
                }
                RecyclerView.MarginLayoutParams layoutParams = (RecyclerView.MarginLayoutParams) vh.itemContainer.getLayoutParams();
                // Fits three cards across the screen. For example, a 1080 px screen with px_72
                // resolving to 72 px gives 336 px each, using integer division.
                layoutParams.width = (DisplayUtil.getScreenWidth() - SizeUtil.px(R.dimen.px_72)) / 3;
                vh.itemContainer.setLayoutParams(layoutParams);
                // Visibility is set on both branches because recycled holders may still show a
                // previous item's tag.
                if (null != vh.adTagView && !TextUtils.isEmpty(entity.getAdTag()) ) {
                    vh.adTagView.setVisibility(View.VISIBLE);
                    vh.adTagView.setText(entity.getAdTag());
                } else {
                    vh.adTagView.setVisibility(View.GONE);
                }
                vh.titleView.setText(entity.getName());
                // Prices are stored in cents and divided by 100 for display, so 9900 shows as
                // "99".
                vh.priceView.setText(priceFormat.format(entity.getActualPrice() / 100.d));
                // Server-supplied HTML replaces the default original-price line, and any
                // strike-through left by a recycled holder is cleared.
                if (!TextUtils.isEmpty(entity.content)) {
                    vh.originalPriceView.setText(Html.fromHtml(entity.content));
                    vh.originalPriceView.setPaintFlags(vh.originalPriceView.getPaintFlags()
                            & (~Paint.STRIKE_THRU_TEXT_FLAG));
                } else {
                    // Without content, the original price is shown struck through. setFlags
                    // replaces all paint flags with only strike-through, and anti-aliasing is then
                    // added back.
                    vh.originalPriceView.setText("原价"+priceFormat.format(entity.getPrice() / 100.d));
                    vh.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    //设置中划线
                    vh.originalPriceView.getPaint().setAntiAlias(true);//抗锯齿

                }
                // The position is captured at bind time. A full data-set refresh rebinds every
                // card so only the new selection keeps the red border.
                vh.itemView.setOnClickListener(view -> {
                    NBSActionInstrumentation.onClickEventEnter(view);
                    selectedIndex = position;
                    refreshSelection();
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_special_sku, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Holds the card container and its four text views, looked up once per inflated item view.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout itemContainer;
            private TextView titleView;
            private TextView priceView;
            private TextView originalPriceView;
            private TextView adTagView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
                priceView = itemView.findViewById(R.id.tv_item_price);
                originalPriceView = itemView.findViewById(R.id.tv_item_original_price);
                adTagView = itemView.findViewById(R.id.tv_item_ad_tag);
                itemContainer = itemView.findViewById(R.id.ll_item_container);
            }
        }
    }
}
