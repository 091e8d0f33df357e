/*
 * Full-screen, bottom-anchored purchase popup for the WeChat card feature. showPopup fetches SKU
 * and card details, fills the views, and shows the popup only when the SKU list is non-empty. The
 * shared selectedSkuIndex drives the price, coupon, gift and auto-pay sections, and the last used
 * pay channel is fetched with a 500 ms fallback to WECHATPAY. Confirming requires the agreement
 * flag and jumps to the selected SKU's buy URL with pay parameters appended. A static currentPopUp
 * tracks the shown instance, and the pay-success subscription made in the constructor is released
 * by dismiss.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.WeChatSkuAdapter;
import com.cyrotec.app.plugin.common.adapter.WeChatSkuPicAdapter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.WechatSkuInfoEntity;
import com.cyrotec.app.plugin.common.entity.BossRightsBuyEntity;
import com.cyrotec.app.plugin.common.listener.PaywayListener;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.image.entity.CornerType;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

@NBSInstrumented
public class WeChatCardsBuyPopUp extends PopupWindow {

    /**
     * These are the values stored in payWay. Only ALIPAY is tested for, so any other value,
     * including empty, counts as WeChat pay when checking boxes and building the buy URL.
     */
    public static final String WECHATPAY = "WECHATPAY";
    public static final String ALIPAY = "ALIPAY";
    /**
     * Holds the instance being shown. show() sets it and every dismiss() clears it; show() reads
     * it to decide whether to show at all.
     */
    private static WeChatCardsBuyPopUp currentPopUp;

    private Context context;

    private View contentView;
    private LinearLayout rootLayout;
    private TextView protocolTextView;
    private ImageView headPicView;
    private RecyclerView skuRecyclerView;
    private CheckBox agreementCheckBox;
    private LinearLayout buyButtonLayout;
    private LinearLayout bottomBar;
    private ImageView closeButton;
    private TextView titleView;
    private TextView subTitleView;
    private CircleImageView avatarView;
    private TextView companyView;
    private TextView wechatNumberView;
    private LinearLayout payWayLayout;
    private CheckBox wechatPayCheckBox;
    private TextView wechatPayView;
    private CheckBox alipayCheckBox;
    private TextView alipayView;
    private TextView priceView;
    private TextView couponView;
    private ArrayList<BossRightsBuyEntity> skuList;
    /**
     * Index into skuList of the chosen SKU. It starts at 0 and moves to the first entry with
     * defaultSelected == 1 when data loads.
     */
    private int selectedSkuIndex = 0;
    /**
     * Kept in step with agreementCheckBox by both the buy-bar toggle and the checkbox listener.
     * Confirm is refused while it is false.
     */
    private boolean agreed = false;
    @Nullable
    private UnBinder unBinder;
    private WeChatSkuAdapter skuAdapter;
    private WeChatSkuPicAdapter skuPicAdapter;
    private NumberFormat priceFormat;
    private View autoPayTopView;
    private View autoPayBottomView;
    private String stag = null;
    /**
     * Time of the pending last-pay-channel request. It is written on the main handler and read in
     * the network callback. It is reset to 0 once the default pay way has been delivered, so that
     * a late response is ignored.
     */
    private volatile long lastPayRequestTime;

    /**
     * Empty until a pay way is applied. The delayed default in callbackDefaultPayWay acts only
     * while it is still empty.
     */
    private String payWay = "";
    private RecyclerView giftRecyclerView;
    private TextView giftTitleView;
    private boolean autoPayEnabled = true;

    /**
     * Inflates the layout at screen size without focus, and an empty stag falls back to the
     * current page's stag. Views must be bound before listeners are attached. The event binding
     * comes last, so onPaySuccResult can dismiss this instance.
     */
    public WeChatCardsBuyPopUp(Context context, String stag) {
        super(View.inflate(context, 2131494546, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        if (TextUtils.isEmpty(stag)) {
            stag = YMTSupportApp.getInstance2().getCurrentPage().getMyStag();
        }
        this.stag = stag;
        setClippingEnabled(true);
        try {
            // The flag is a private PopupWindow field, so it is set by reflection. If that fails,
            // the error is logged and construction continues.
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/WeChatCardsBuyPopUp");
            e.printStackTrace();
        }
        bindViews();
        initViewsAndListeners();
        unBinder = RxEvents.getInstance().binding(this);
    }

    /**
     * 拉取数据
     */
    private void loadWechatSku(String stag) {
        // The request is built from the argument passed in, while the call itself is tagged with
        // the stag field.
        UserInfoApi.getWechatSkuRequest request = new UserInfoApi.getWechatSkuRequest(stag);
        API.fetchWithCallback(request, new APICallback<UserInfoApi.getWechatSkuResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, UserInfoApi.getWechatSkuResponse response) {
                // A null result leaves the popup unshown and skips the pay-way lookup.
                if (null != response.result) {
                    WechatSkuInfoEntity info = response.result;
                    if (!TextUtils.isEmpty(info.title)) {
                        titleView.setText(Html.fromHtml(info.title));
                    }
                    if (!TextUtils.isEmpty(info.subTitle)) {
                        subTitleView.setText(Html.fromHtml(info.subTitle));
                        subTitleView.setVisibility(View.VISIBLE);
                    }
                    if (null != info.weChatCard) {
                        if (!TextUtils.isEmpty(info.weChatCard.avatar)) {
                            avatarView.setVisibility(View.VISIBLE);
                            ImageLoadManager.loadImage(context, PicUtil.PicUrlParse(info.weChatCard.avatar, 96, 96), avatarView);
                        } else {
                            avatarView.setVisibility(View.GONE);
                        }
                        // Company and position are joined with a space. Company "A" and position
                        // "B" give "A B", and a missing company gives " B".
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(info.weChatCard.company_name)) {
                            sb.append(info.weChatCard.company_name);
                        }
                        if (!TextUtils.isEmpty(info.weChatCard.position)) {
                            sb.append(" ").append(info.weChatCard.position);
                        }
                        companyView.setText(sb.toString());
                        // The label is followed by wechat_display when present, otherwise by
                        // phone_num, otherwise by nothing.
                        StringBuilder wechatStr = new StringBuilder();
                        wechatStr.append("微信号：");
                        if (!TextUtils.isEmpty(info.weChatCard.wechat_display)) {
                            wechatStr.append(info.weChatCard.wechat_display);
                        } else if (!TextUtils.isEmpty(info.weChatCard.phone_num)) {
                            wechatStr.append(info.weChatCard.phone_num);
                        }
                        wechatNumberView.setText(wechatStr.toString());
                    }
                    if (null != info.spuDomain) {
                        try {
                            if (!TextUtils.isEmpty(info.spuDomain.headPicture)) {
                                final StringBuilder str = new StringBuilder();
                                str.append(info.spuDomain.headPicture);
                                // A value containing neither an http nor an https scheme is
                                // treated as a relative path, and the image host prefix is
                                // inserted before it.
                                if(str.indexOf("http://") == -1 && str.indexOf("https://") == -1) {
                                    // 链接有的直接是相对 path
                                    str.insert(0, "http://img.example/");
                                }
                                headPicView.setVisibility(View.VISIBLE);
                                ImageLoadManager.loadCornerImage(context, str.toString(), headPicView,
                                        BaseYMTApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.px_32), 0, CornerType.TOP);
                            } else {
                                headPicView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/plugin/common/ui/popup/WeChatCardsBuyPopUp$6");
                            e.printStackTrace();
                        }

                    }
                    if (!ListUtil.isEmpty(info.skuList)) {
                        // An SKU whose skuId is 0 takes its id, so skuId is filled for every
                        // entry.
                        for (int i = 0; i < info.skuList.size(); i++) {
                            if (info.skuList.get(i).skuId == 0)
                                info.skuList.get(i).skuId = info.skuList.get(i).id;
                        }
                        // Only the first entry flagged defaultSelected is used. With none flagged,
                        // the index keeps its current value.
                        for (int i = 0; i < info.skuList.size(); i++) {
                            if (1 == info.skuList.get(i).defaultSelected) {
                                selectedSkuIndex = i;
                                if (null != skuAdapter) {
                                    skuAdapter.setChooseSku(selectedSkuIndex);
                                }
                                break;
                            }
                        }
                        // skuList must be assigned before refreshPriceDisplay, which reads skuList
                        // at selectedSkuIndex.
                        skuList = info.skuList;
                        if (null != skuAdapter) {
                            skuAdapter.updateData(skuList);
                            skuAdapter.setMonthDisplay(info.enabled);
                        }
                        refreshPriceDisplay();
                        ShowServiceUtil.trackEventWithFunction("微信名片", "微信名片购买弹窗");
                        StatServiceUtil.trackEventWithValidation("微信名片", "function", "微信名片购买弹窗");

                        // The popup is shown only from this branch, so only when SKUs came back.
                        show();
                    }
                    // This also runs when no SKU list came back. The exception from an unset
                    // skuList is caught inside.
                    refreshAutoPayState();

                    bottomBar.setBackground(context.getResources().getDrawable(2131231317));

                    // The listener may be called by the server answer or by the 500 ms default.
                    // Each call shows the pay-way row, applies the channel and registers both text
                    // click handlers again.
                    getLastPayway(new PaywayListener() {
                        @Override
                        public void Callback(String paywayType) {
                            payWayLayout.setVisibility(View.VISIBLE);
                            setWechatorAliPayway(paywayType);
                            wechatPayView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    setWechatorAliPayway(WECHATPAY);
                                    StatServiceUtil.trackEventWithValidation("微信名片", "function", "横向_点击微信");
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            alipayView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    setWechatorAliPayway(ALIPAY);
                                    StatServiceUtil.trackEventWithValidation("微信名片", "function", "横向_点击支付宝");
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                    });
                }
            }
        }, this.stag);

    }

    /**
     * 初始化布局与点击监听
     */
    private void initViewsAndListeners() {
        // The formatter is shared with the SKU adapter, so prices look the same in both places. It
        // shows at most two decimals and none for whole amounts: 19.9 stays 19.9, and 20.0 becomes
        // 20.
        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // The adapter reports a tapped item by its index through onSkuSelected.
        skuAdapter = new WeChatSkuAdapter(context, layoutManager, priceFormat, index -> onSkuSelected(index));
        skuRecyclerView.setLayoutManager(layoutManager);
        skuRecyclerView.setAdapter(skuAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        skuPicAdapter = new WeChatSkuPicAdapter(context, layoutManager2);
        giftRecyclerView.setLayoutManager(layoutManager2);
        giftRecyclerView.setAdapter(skuPicAdapter);

        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps repeated too quickly return before the instrumentation enter hook, so enter
                // and exit calls stay paired.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/WeChatCardsBuyPopUp$1");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms.example%3Fcode%3DiBKm2JZf");
                NBSActionInstrumentation.onClickEventExit();

            }
        });

        buyButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/WeChatCardsBuyPopUp$2");
                // Each tap flips the agreement. setChecked then fires the checkbox listener, which
                // writes the same value back.
                agreed = !agreed;
                agreementCheckBox.setChecked(agreed);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // This handler only logs. Registering it makes the bar clickable, so taps on the bar are
        // consumed there and never reach the rootLayout confirm handler or the contentView close
        // handler set in show().
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/WeChatCardsBuyPopUp$3");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });

        // Closing goes through dismiss(), which also releases the pay-success subscription.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/WeChatCardsBuyPopUp$5");
                    dismiss();
                    StatServiceUtil.trackEventWithValidation("微信名片", "function", "关闭按钮点击");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * 控件绑定
     */
    private View bindViews() {
        // Looks up all view fields from the inflated content. It must run before
        // initViewsAndListeners and loadWechatSku, which use these fields without further checks.
        contentView = getContentView();
        rootLayout = contentView.findViewById(R.id.layout_Container);
        protocolTextView = contentView.findViewById(R.id.tv_see_protocol);
        bottomBar = contentView.findViewById(R.id.ll_bottom_bar);
        agreementCheckBox = contentView.findViewById(R.id.cb_agree);
        skuRecyclerView = contentView.findViewById(R.id.rv_buy);
        buyButtonLayout = contentView.findViewById(R.id.ll_buy_bar);
        closeButton = contentView.findViewById(R.id.iv_close);
        headPicView = contentView.findViewById(R.id.iv_preview);
        titleView = contentView.findViewById(R.id.tv_title);
        subTitleView = contentView.findViewById(R.id.tv_sub_title);
        avatarView = contentView.findViewById(R.id.iv_avatar);
        companyView = contentView.findViewById(R.id.tv_company);
        wechatNumberView = contentView.findViewById(R.id.tv_wechat);
        payWayLayout = contentView.findViewById(R.id.layout_pay_way);
        wechatPayCheckBox = contentView.findViewById(R.id.check_wechat);
        wechatPayView = contentView.findViewById(R.id.txt_wechat);
        alipayCheckBox = contentView.findViewById(R.id.check_ali);
        alipayView = contentView.findViewById(R.id.txt_ali);
        priceView = contentView.findViewById(R.id.tv_price);
        couponView = contentView.findViewById(R.id.tv_coupon);
        autoPayTopView = contentView.findViewById(R.id.v_top);
        giftRecyclerView = contentView.findViewById(R.id.rv_pic);
        giftTitleView = contentView.findViewById(R.id.tv_title_gift);
        autoPayBottomView = contentView.findViewById(R.id.v_auto_pay_bottom);

        return contentView;
    }

    /**
     * Runs 500 ms after getLastPayway starts. If payWay is still empty, it delivers WECHATPAY and
     * zeroes lastPayRequestTime so a later network response is ignored. If payWay is already set,
     * it does nothing, and a later response is still delivered.
     */
    private void callbackDefaultPayWay(PaywayListener listener) {
        // 尚未选定支付方式时回调默认的微信支付
        if (TextUtils.isEmpty(payWay)) {
            listener.Callback(WECHATPAY);
            lastPayRequestTime = 0;
        }
    }

    /**
     * Updates the index, then refreshes the price, gift and auto-pay sections for the new SKU.
     * notifyDataSetChanged redraws every item, so the previous selection is cleared too.
     */
    private void onSkuSelected(int position) {
        if (null != skuAdapter) {
            selectedSkuIndex = position;
            skuAdapter.setChooseSku(selectedSkuIndex);
            refreshPriceDisplay();
            refreshAutoPayState();
            StatServiceUtil.trackEventWithValidation("微信名片", "function", String.format("点击付费弹窗中条目%s", position));
            skuAdapter.notifyDataSetChanged();
        }
    }

    private void onCloseClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Without agreement this only shows a toast. With SKUs loaded, it opens the selected SKU's
     * buyActionUrl with pay parameters added. A payWay of ALIPAY adds
     * default_pay_way=ALIMOBILEPAY, while WECHATPAY or an empty payWay adds WECHATMOBILEPAY. An
     * empty buyActionUrl means nothing happens beyond the tracking call.
     */
    private void onConfirmClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (agreed) {
            if (null != skuList && skuList.size() > 0) {
                StatServiceUtil.trackEventWithValidation("微信名片", "function", "确认购买按钮");
                BossRightsBuyEntity info = skuList.get(selectedSkuIndex);
                if (!TextUtils.isEmpty(info.buyActionUrl)) {
                    String autoPayStr = "&isShowToast=false&autopay=true" + "&default_pay_way=" + (ALIPAY.equals(payWay)? "ALIMOBILEPAY": "WECHATMOBILEPAY");
                    autoPayStr += "&cashier_type=quickpay";
                    autoPayStr += "&weexNotifyStr=wechat";
                    // The parameters begin with & and are concatenated straight onto buyActionUrl,
                    // followed by the stag.
                    PluginWorkHelper.jump(info.buyActionUrl + autoPayStr + "&stag=" + stag);
                }
            }
        } else {
            ToastUtil.show("请勾选并阅读协议");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * An autoPay value of 1 clears autoPayEnabled, hides both views and forces WECHATPAY. Any
     * other value shows both views. A null skuList or an out-of-range index is caught and logged,
     * and the views are left unchanged.
     */
    private void refreshAutoPayState() {
        try {
            BossRightsBuyEntity info = skuList.get(selectedSkuIndex);
            autoPayEnabled = info.autoPay != 1;
            if (autoPayEnabled) {
                autoPayTopView.setVisibility(View.VISIBLE);
                autoPayBottomView.setVisibility(View.VISIBLE);
            } else {
                autoPayTopView.setVisibility(View.GONE);
                autoPayBottomView.setVisibility(View.GONE);
                setWechatorAliPayway(WECHATPAY);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/WeChatCardsBuyPopUp");
            e.printStackTrace();
        }
    }

    /**
     * 刷新价格显示
     */
    private void refreshPriceDisplay() {
        // Prices are in hundredths and divided by 100.0. A discountPrice of 1990 shows "¥19.9"
        // before the label, and a value of 0 or less shows only the label. skuList must be set and
        // the index in range, since nothing here catches errors.
        BossRightsBuyEntity info = skuList.get(selectedSkuIndex);
        if (info.discountPrice > 0) {
            priceView.setText("¥" + priceFormat.format(info.discountPrice / 100.0) + " " + "开启微信名片功能");
        } else {
            priceView.setText("开启微信名片功能");
        }

        // couponPrice follows the same scale, and the coupon text is hidden unless the value is
        // positive.
        if (info.couponPrice > 0) {
            couponView.setVisibility(View.VISIBLE);
            couponView.setText("限时立省¥" + priceFormat.format(info.couponPrice / 100.0));
        } else {
            couponView.setVisibility(View.GONE);
        }

        // 展示赠送的服务
        if (null != info.giftList && !ListUtil.isEmpty(info.giftList)) {
            // The gift title and row appear only for a non-empty giftList, and the adapter then
            // receives the selected SKU's list.
            giftTitleView.setVisibility(View.VISIBLE);
            skuPicAdapter.updateData(info.giftList);
            giftRecyclerView.setVisibility(View.VISIBLE);
        } else {
            giftRecyclerView.setVisibility(View.GONE);
            giftTitleView.setVisibility(View.GONE);
        }

    }

    /**
     * 移除弹窗
     */
    @Override
    public void dismiss() {
        // Clears the static current instance and ends the pay-success subscription, so this popup
        // receives no further events.
        super.dismiss();
        currentPopUp = null;
        if (null != unBinder) {
            unBinder.unbind();
        }
    }

    /**
     * Races a server lookup of the last pay channel against a 500 ms timer on the main handler. A
     * response is used only while lastPayRequestTime is non-zero. Success with data delivers its
     * channel, while a failure, a status error or missing data delivers WECHATPAY.
     */
    public void getLastPayway(PaywayListener listener) {
        lastPayRequestTime = System.currentTimeMillis();
        BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> callbackDefaultPayWay(listener), 500);
        // The same timestamp goes into the request and into the client_time value of the tag.
        API.fetchWithCallbackAndTag(new UserInfoApi.LastPayChannelRequest(lastPayRequestTime), "ymtpay_paycorex/last_pay_channel?client_time=" + lastPayRequestTime + "&app_key=0", new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                if (lastPayRequestTime == 0) {
                    return;
                }
                if (response != null && response.responseData != null && response.success) {
                    UserInfoApi.LastPayChannelResponse r = (UserInfoApi.LastPayChannelResponse) response.responseData;
                    if (!r.isStatusError()) {
                        if (r.data != null) {
                            listener.Callback(r.data.channel);
                        } else {
                            listener.Callback(WECHATPAY);
                        }
                    } else {
                        listener.Callback(WECHATPAY);
                    }
                } else {
                    listener.Callback(WECHATPAY);
                }
            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {

            }
        }, stag);
    }

    /**
     * Called through the generated binder on the main thread for each pay-success event. The
     * payload is not read; the popup just closes, and any error is logged.
     */
    @Receive(tag = "pay_succ_notify_weex", thread = 1)
    public void onPaySuccResult(Map<String, Object> result) {
        try {
            dismiss();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/WeChatCardsBuyPopUp");
            e.printStackTrace();
        }
    }

    /**
     * Stores the pay way and updates only the visible boxes. ALIPAY checks the Alipay box and
     * unchecks the WeChat one, and any other value does the reverse.
     */
    public void setWechatorAliPayway(String thePayway) {
        payWay = thePayway;
        if (wechatPayCheckBox != null && wechatPayCheckBox.getVisibility() == View.VISIBLE) {
            wechatPayCheckBox.setChecked(!ALIPAY.equals(payWay));
        }
        if (alipayCheckBox != null && alipayCheckBox.getVisibility() == View.VISIBLE) {
            alipayCheckBox.setChecked(ALIPAY.equals(payWay));
        }
    }

    /**
     * If the recorded current popup is still showing, this call dismisses this instance, clearing
     * currentPopUp and its event binding, and returns without showing. Otherwise it shows only
     * when the current activity's window is active and the activity is not destroyed.
     */
    public WeChatCardsBuyPopUp show() {
        if (null != currentPopUp) {
            if (currentPopUp.isShowing()) {
                dismiss();
                return this;
            }
        }
        final Activity activity = BaseYMTApp.getInstance().getCurrentActivity();

        if (null != activity && activity.getWindow().isActive() && !activity.isDestroyed()) {
            if (contentView != null) {
                // A tap on the content view that no child consumes closes the popup, while a tap
                // on rootLayout itself runs the confirm flow.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCloseClick(v);
                    }
                });
            }
            if (rootLayout != null) {
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onConfirmClick(v);
                    }
                });
            }
            // The instance is recorded before showing. If showing fails, the error is only logged
            // and currentPopUp still points here.
            currentPopUp = this;
            try {
                showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                update();
                bottomBar.startAnimation(AnimationUtils.loadAnimation(context, 2130772032));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/WeChatCardsBuyPopUp");
            }
        }
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Entry point. It loads data with "im" as the request's stag argument, and the popup appears
     * only after a response that contains SKUs.
     */
    public void showPopup() {
        loadWechatSku("im");
    }
}
