/*
 * Full-screen popup that sells an upgrade. showPopup fetches the SKU list, fills a horizontal card
 * list and the price text, shows the window, and then asks the server for the user's last payment
 * channel to preselect WeChat or Alipay. Tapping a card changes selectedIndex, which drives the
 * highlight, the price and coupon text and the auto-pay views. The buy area builds a jump URL from
 * the selected SKU and the chosen channel. A static field tracks the window on screen, and the
 * constructor subscribes to the bus so that a payment-success event dismisses the window; dismiss
 * clears both.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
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
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.BossRightsBuyEntity;
import com.cyrotec.app.plugin.common.listener.PaywayListener;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * @desc 微信名片升级购买弹窗
 */
@NBSInstrumented
public class WeChatCardsUpgradeBuyPopUp extends PopupWindow {
    private View contentView;
    private LinearLayout buyLayout; // 购买按钮区域
    private TextView wechatPayText;
    private LinearLayout contentPanel;
    private LinearLayout agreementLayout;
    private CheckBox agreementCheckBox;
    private RecyclerView skuRecyclerView;
    private ImageView closeButton;
    private CheckBox wechatCheckBox, alipayCheckBox;
    private TextView titleText, subTitleText;
    private TextView alipayPayText;
    private TextView priceText;
    private LinearLayout payWayLayout;
    private TextView couponText, helpText;
    private View autoPayTipView, autoPayNoticeView;
    private MyAdapter adapter;
    private NumberFormat priceFormat; // 价格格式，保留两位小数

    private ArrayList<BossRightsBuyEntity> skuList;
    private Context context;
    /**
     * Index into skuList. It is set from the server's default row or by a card tap, and read by
     * the adapter, the price text, the auto-pay views and the buy click.
     */
    private int selectedIndex = 0;
    /**
     * Starts true, so buying works without touching the box. The row click and the checkbox
     * listener keep it in step with the checkbox.
     */
    private boolean agreementChecked = true;
    /**
     * Static, so it is shared by every instance; show refuses to open a second window while this
     * one is showing.
     */
    private static WeChatCardsUpgradeBuyPopUp showingPopUp; // 正在显示的窗口
    private String stag = null; // 埋点需要的标签
    public static final String WECHATPAY = "WECHATPAY";
    public static final String ALIPAY = "ALIPAY";
    private String payWay = "";// 支付方式 WECHATPAY/ALIPAY/空字符串
    private boolean autoPayVisible = true;// 自动续款协议是否显示 默认显示
    /**
     * Holds the timestamp sent with the last-channel request. The 500 ms fallback sets it to 0,
     * which makes receivedResponse ignore a late reply.
     */
    private volatile long lastPayRequestTime;// 客户端请求时间，为0时忽略服务器返回
    private
    @Nullable
    UnBinder eventBinder;

    /**
     * Replaced by the server's buttonName in loadSkuList and appended after the price in
     * updatePriceText.
     */
    private String buttonText = "立即升级，继续畅聊";

    public WeChatCardsUpgradeBuyPopUp(Context context, String stag) {
        // Inflates the layout with no parent and sizes the window to the whole screen; the false
        // argument makes it non-focusable.
        super(LayoutInflater.from(context).inflate(R.layout.layout_wechat_cards_upgrade_buy_popup_window, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        // With no tag given, the tracking tag falls back to the tag of the app's current page.
        this.stag = TextUtils.isEmpty(stag) ? YMTSupportApp.getSupportApp().getCurrentPage().getMyStag() : stag;

        setClippingEnabled(true);

        // Sets PopupWindow's private layout-in-screen flag by reflection so the window is laid out
        // against the full screen. If this fails, the error is logged and the popup is still
        // built.
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/WeChatCardsUpgradeBuyPopUp");
            e.printStackTrace();
        }

        // findViews must run before initViews, because initViews attaches listeners to the views
        // it looks up.
        findViews();

        initViews();

        // Subscribes through the generated event binder; the UnBinder is released in dismiss.
        eventBinder = RxEvents.getInstance().binding(this);
    }


    /**
     * 获取服务器的支付方式超时, 如果支付方式仍为空则回退到微信支付,
     * 并忽略之后返回的结果
     *
     * @param paywayListener
     */
    private void fallbackToWechatPay(PaywayListener paywayListener) {
        // Acts only if no channel has been applied yet. It then reports WeChat and zeroes the
        // request time so that the server reply is discarded.
        if (TextUtils.isEmpty(payWay)) {
            paywayListener.Callback(WECHATPAY);
            lastPayRequestTime = 0;
        }
    }

    /**
     * 初始化相应控件
     */
    private void initViews() {

        // Prices arrive in cents and are shown with 0 to 2 decimals: 990 becomes "9.9" and 1000
        // becomes "10". Grouping follows the default locale.
        priceFormat = NumberFormat.getNumberInstance();
        priceFormat.setMaximumFractionDigits(2);
        priceFormat.setMinimumFractionDigits(0);

        // The same horizontal manager is handed to the adapter and to the RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new MyAdapter(context, layoutManager);
        skuRecyclerView.setLayoutManager(layoutManager);
        skuRecyclerView.setAdapter(adapter);

        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps, keyed on this listener's hash code.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/WeChatCardsUpgradeBuyPopUp$1");
                String url = "ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms.example%3Fcode%3DiBKm2JZf";
                PluginWorkHelper.jump(url);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/WeChatCardsUpgradeBuyPopUp$2");
                // Tapping the whole agreement row toggles the flag and pushes it to the checkbox.
                // The checkbox listener then writes the same value back.
                agreementChecked = !agreementChecked;
                agreementCheckBox.setChecked(agreementChecked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 防止点到面板时触发背景的关闭
        contentPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/WeChatCardsUpgradeBuyPopUp$3");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreementChecked = isChecked;
            }
        });

        // findViewById returns null when the layout has no such id, so the close listener is
        // attached only if the button exists.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/WeChatCardsUpgradeBuyPopUp$5");
                    dismiss();
                    StatServiceUtil.trackEventWithValidation("升级微信名片", "function", "聊天页_关闭按钮点击");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    private View findViews() {

        // contentView is the layout inflated in the constructor and passed to the superclass.
        contentView = getContentView();

        buyLayout = contentView.findViewById(R.id.ll_buy);
        helpText = contentView.findViewById(R.id.tv_help);
        contentPanel = contentView.findViewById(R.id.ll_panel);
        agreementCheckBox = contentView.findViewById(R.id.checkbox_agreement);
        skuRecyclerView = contentView.findViewById(R.id.item_recycler_view);
        agreementLayout = contentView.findViewById(R.id.ll_agreement);
        closeButton = contentView.findViewById(R.id.iv_close);

        //添加微信支付 支付宝支付
        titleText = contentView.findViewById(R.id.text_name);
        subTitleText = contentView.findViewById(R.id.wechat_name_subtitle_text);
        payWayLayout = contentView.findViewById(R.id.ll_pay_way);
        wechatCheckBox = contentView.findViewById(R.id.checkbox_wechat);
        wechatPayText = contentView.findViewById(R.id.wechat_pay_text);
        alipayCheckBox = contentView.findViewById(R.id.checkbox_alipay);
        alipayPayText = contentView.findViewById(R.id.alipay_pay_text);

        priceText = contentView.findViewById(R.id.tv_price);
        couponText = contentView.findViewById(R.id.tv_coupon);
        autoPayTipView = contentView.findViewById(R.id.view_auto_pay_tip);// 免密支付提示控件
        autoPayNoticeView = contentView.findViewById(R.id.auto_pay_notice);// 免密支付说明

        return contentView;
    }

    @Override
    public void dismiss() {
        // Clearing the static field lets a later popup show. Unbinding stops the payment-success
        // subscription for this instance.
        super.dismiss();
        showingPopUp = null;
        if (null != eventBinder)
            eventBinder.unbind();
    }

    /**
     * 获取用户最近一次支付的渠道
     *
     * @param paywayListener 支付渠道监听
     */
    public void getLastPayway(final PaywayListener paywayListener) {
        // The same timestamp goes into both the request object and the query string, and it is
        // kept to detect the timeout case.
        lastPayRequestTime = System.currentTimeMillis();// 记录客户端请求时间
        // After 500 ms on the main handler, WeChat is used if no channel has been applied by then.
        BaseYMTApp.getApp().getMainHandler().postDelayed(new Runnable() {// 超时兜底：支付方式仍为空时回退到微信支付
            @Override
            public void run() {
                fallbackToWechatPay(paywayListener);
            }
        }, 500);

        API.fetchWithPath(new UserInfoApi.LastPayChannelRequest(lastPayRequestTime), "ymtpay_paycorex/last_pay_channel?client_time=" + lastPayRequestTime + "&app_key=0", new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {

            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                // A zero time means the timeout fallback already ran, so this reply is ignored.
                if (lastPayRequestTime == 0) {
                    return;
                }
                // A missing response, missing data or an unsuccessful call all fall back to
                // WeChat.
                if (response == null || response.responseData == null || !response.success) {
                    paywayListener.Callback(WECHATPAY);
                    return;
                }

                UserInfoApi.LastPayChannelResponse lastPayChannelResponse = (UserInfoApi.LastPayChannelResponse) response.responseData;
                if (lastPayChannelResponse.isStatusError()) {
                    paywayListener.Callback(WECHATPAY);
                    return;
                }
                if (lastPayChannelResponse.data != null) {
                    // The server's channel string is passed on unchanged. setWechatorAliPayway
                    // treats anything other than ALIPAY as WeChat.
                    paywayListener.Callback(lastPayChannelResponse.data.channel);
                    return;
                }
                paywayListener.Callback(WECHATPAY);
            }
        }, stag);

    }

    /**
     * 接受支付成功的消息
     *
     * @param result
     */
    @Receive(tag = "pay_succ_notify_weex", thread = 1)
    public void onPaySuccResult(Map<String, Object> result) {
        try {
            // Exceptions from dismissing are logged and swallowed, so none escapes into the bus
            // subscriber.
            dismiss();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/WeChatCardsUpgradeBuyPopUp");
            e.printStackTrace();
        }
    }

    /**
     * 选择支付渠道 微信或者支付宝
     *
     * @param payway 支付渠道
     */
    public void setWechatorAliPayway(String payway) {
        // The value is stored even when the checkboxes are hidden. Any value but ALIPAY checks
        // WeChat; for example, null or "UNIONPAY" checks WeChat and unchecks Alipay.
        payWay = payway;
        if (wechatCheckBox != null && wechatCheckBox.getVisibility() == View.VISIBLE) {
            wechatCheckBox.setChecked(!ALIPAY.equals(payWay));
        }
        if (alipayCheckBox != null && alipayCheckBox.getVisibility() == View.VISIBLE) {
            alipayCheckBox.setChecked(ALIPAY.equals(payWay));
        }
    }


    /**
     * 更新自动续款控件
     */
    private void updateAutoPayView() {
        try {
            // An out-of-range selectedIndex throws inside get and is caught below, which leaves
            // the views unchanged.
            if (skuList != null && skuList.get(selectedIndex) != null) {
                // For example, autoPay 1 hides the tip and notice and forces WeChat, while autoPay
                // 0 or 2 shows both.
                autoPayVisible = skuList.get(selectedIndex).autoPay != 1;// 如果服务器传过来的是1, 则自动续款协议不显示
                if (autoPayVisible) {
                    autoPayTipView.setVisibility(View.VISIBLE);
                    autoPayNoticeView.setVisibility(View.VISIBLE);
                } else {
                    autoPayTipView.setVisibility(View.GONE);
                    autoPayNoticeView.setVisibility(View.GONE);
                    setWechatorAliPayway(WECHATPAY); //autoPayNoticeView不显示时强制使用微信支付
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/WeChatCardsUpgradeBuyPopUp");
            e.printStackTrace();
        }
    }

    /**
     * 更新价格文本
     */
    private void updatePriceText() {
        // Requires skuList to be set and selectedIndex to be in range; it is called only after
        // loadSkuList has filled the list.
        BossRightsBuyEntity skuInfo = skuList.get(selectedIndex);
        if (skuInfo.discountPrice > 0) {
            // discountPrice is in cents: 1990 gives "¥19.9" followed by the button text.
            priceText.setText("¥" + priceFormat.format(skuInfo.discountPrice / 100.0) + buttonText);// 保留两位小数

        } else {
            priceText.setText(buttonText);
        }
        // couponPrice is also in cents; for example, 500 shows "限时立省¥5", and zero or less hides
        // the coupon line.
        if (skuInfo.couponPrice > 0) {
            couponText.setVisibility(View.VISIBLE);
            couponText.setText("限时立省¥" + priceFormat.format(skuInfo.couponPrice / 100.0));
        } else {
            couponText.setVisibility(View.GONE);
        }
    }

    private void loadSkuList(String downloadChannel) {
        // Nothing happens when result is null. A non-empty SKU list is required to fill the list
        // and show the window, while the auto-pay update and the channel lookup run regardless.
        API.fetch(new UserInfoApi.getUpgradeWechatSkuRequest(downloadChannel), new APICallback<UserInfoApi.getUpgradeWechatSkuResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getUpgradeWechatSkuResponse response) {
                if (response.result != null) {
                    if (!TextUtils.isEmpty(response.result.title)) {
                        titleText.setText(Html.fromHtml(response.result.title));
                    }
                    if (!TextUtils.isEmpty(response.result.subTitle)) {
                        subTitleText.setText(Html.fromHtml(response.result.subTitle));
                        subTitleText.setVisibility(View.VISIBLE);
                    }

                    buttonText = response.result.buttonName;

                    if (!ListUtil.isEmpty(response.result.weChatSkuUpDomainList)) {
                        //对SKuId进行处理
                        for (int i = 0; i < response.result.weChatSkuUpDomainList.size(); i++) {
                            // A skuId of 0 is filled from the entry's id.
                            if (response.result.weChatSkuUpDomainList.get(i).skuId == 0) {
                                response.result.weChatSkuUpDomainList.get(i).skuId = response.result.weChatSkuUpDomainList.get(i).id;
                            }
                        }
                        //设置默认行
                        for (int j = 0; j < response.result.weChatSkuUpDomainList.size(); j++){
                            // The first entry with defaultSelected == 1 wins. With none,
                            // selectedIndex keeps its current value, which is initially 0.
                            if(response.result.weChatSkuUpDomainList.get(j).defaultSelected == 1){
                                selectedIndex = j;
                                break;
                            }
                        }

                        skuList = response.result.weChatSkuUpDomainList;
                        if (adapter != null) {
                            adapter.updateData(skuList);
                            adapter.setMonthDisplay(response.result.enabled);
                        }
                        // The price text is filled before show, so the window opens with the
                        // default row's price.
                        updatePriceText();
                        ShowServiceUtil.trackShow("升级微信名片", "聊天页_升级微信名片购买弹窗");
                        show();
                    }
                    updateAutoPayView();
                    contentPanel.setBackground(context.getResources().getDrawable(R.drawable.bg_wechat_grade_common_up));
                    // The channel lookup starts after the data is applied. Its callback reveals
                    // the payment row either from the server reply or from the 500 ms fallback.
                    getLastPayway(new PaywayListener() {
                        @Override
                        public void Callback(String payway) {
                            showPayWayOptions(payway);
                        }
                    });
                }

            }
        }, stag);
    }

    /**
     * 展示支付选项
     */
    private void showPayWayOptions(String payway) {
        // Each call reveals the row, applies the channel and replaces both text listeners, so
        // repeated calls do not stack listeners.
        payWayLayout.setVisibility(View.VISIBLE);
        setWechatorAliPayway(payway);
        wechatPayText.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            setWechatorAliPayway(WECHATPAY);
            StatServiceUtil.trackEventWithValidation("升级微信名片", "function", "聊天页_横向_点击微信");
            NBSActionInstrumentation.onClickEventExit();
        });
        alipayPayText.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            setWechatorAliPayway(ALIPAY);
            StatServiceUtil.trackEventWithValidation("升级微信名片", "function", "聊天页_横向_点击支付宝");
            NBSActionInstrumentation.onClickEventExit();
        });

    }

    public WeChatCardsUpgradeBuyPopUp show() {
        // When the static field points at a showing window, this call does not show. It runs this
        // instance's dismiss, which clears the static field and unbinds this instance, and then
        // returns.
        if (showingPopUp != null && showingPopUp.isShowing()) {
            dismiss();
            return this;
        }

        Activity activity = BaseYMTApp.getApp().getCurrentActivity();

        // Shows only over a live, active, not-destroyed activity; otherwise it returns without
        // showing.
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return this;
        }

        if (contentView != null) {
            // The content view covers the whole screen, so a tap outside the panel dismisses. The
            // panel's own empty click handler absorbs taps inside it.
            contentView.setOnClickListener(v -> onDismissClick(v));
        }

        // 购买按钮
        if (buyLayout != null) {
            buyLayout.setOnClickListener(v -> onBuyClick(v));
        }

        // The static field is set before showing. If showAtLocation throws, the exception is
        // logged below and the field stays set.
        showingPopUp = WeChatCardsUpgradeBuyPopUp.this;// 防止出现重复覆盖弹窗出现
        try {
            // Anchored at the bottom of the activity's decor view. The panel then plays the
            // bottom-up entry animation.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            contentPanel.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bottom_up_in));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/WeChatCardsUpgradeBuyPopUp");
        }
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 弹窗是全屏显示,点击空白处,关闭弹窗
     *
     * @param view
     */
    private void onDismissClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 点击购买操作
     *
     * @param view
     */
    private void onBuyClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // Buying needs the agreement checked and a non-empty list. The popup stays open and is
        // closed by the payment-success event.
        if (agreementChecked) {
            if (skuList != null && skuList.size() > 0) {
                StatServiceUtil.trackEventWithValidation("升级微信名片", "function", "聊天页_确认购买按钮");
                BossRightsBuyEntity buySku = skuList.get(selectedIndex);
                if (!TextUtils.isEmpty(buySku.buyActionUrl)) {
                    String autopay = "true";//免密与否， true为默认免密，false为默认不免密 默认true
                    // The popup channel maps to cashier codes: ALIPAY becomes ALIMOBILEPAY, and
                    // anything else, including an empty string, becomes WECHATMOBILEPAY.
                    String defaultPayWay = ALIPAY.equals(payWay) ? "ALIMOBILEPAY" : "WECHATMOBILEPAY";//默认支付方式
                    // Parameters are appended with "&", so buyActionUrl is expected to already
                    // contain a query string.
                    String url = buySku.buyActionUrl
                            + "&isShowToast=false&autopay="
                            + autopay
                            + "&default_pay_way="
                            + defaultPayWay
                            + "&cashier_type=quickpay&weexNotifyStr=wechat"
                            + "&stag=" + stag;
                    PluginWorkHelper.jump(url);
                }
            }
        } else {
            ToastUtil.show("请勾选并阅读协议");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void showPopup() {
        // A fixed channel value is passed to the SKU request.
        String downloadChannel = "batchSend";
        loadSkuList(downloadChannel);
    }

    @NBSInstrumented
    class MyAdapter extends BaseRecyclerViewAdapter {
        private boolean monthDisplay = false; //是否按月展示价格

        public MyAdapter(Context context, LinearLayoutManager linearLayoutManager) {
            super(context, linearLayoutManager);
        }

        @Override
        public void configViewHolder(final RecyclerView.ViewHolder ownerHolder, final int position) {
            // Cards for the selected index get the highlighted background and all others the
            // outlined one. A null item or holder is skipped.
            final BossRightsBuyEntity sku = (BossRightsBuyEntity) dataItemList.get(position);
            ViewHolder holder = (ViewHolder) ownerHolder;
            if (sku == null || holder == null) {
                return;
            }
            if (WeChatCardsUpgradeBuyPopUp.this.selectedIndex == position) {
                holder.itemContainer.setBackgroundResource(R.drawable.bg_coaches_recommend);
            } else {
                holder.itemContainer.setBackgroundResource(R.drawable.bg_stroke_wechat_consisted_up);
            }

            ViewGroup.MarginLayoutParams itemC = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
            ViewGroup.MarginLayoutParams itemL = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

            //超过三项时使用固定宽度，可以左右滑动；否则三项平分屏幕宽度
            if (dataItemList.size() > 3) {
                itemC.width = SizeUtil.px(R.dimen.px_198);
                //最后一项右边距48
                if (position == dataItemList.size() - 1) {
                    // Only the last card gets a right margin, which leaves space after it at the
                    // scroll end. All other cards get 0 because recycled holders may carry the old
                    // margin.
                    itemL.rightMargin = SizeUtil.px(R.dimen.px_48);
                } else {//其他项右边距为0
                    itemL.rightMargin = 0;
                }
            } else {
                itemC.width = (DisplayUtil.getScreenWidth() - SizeUtil.px(R.dimen.px_56)) / 3;
                itemL.rightMargin = 0;
            }
            holder.itemContainer.setLayoutParams(itemC);
            holder.itemView.setLayoutParams(itemL);

            //名称
            holder.nameText.setText(sku.name);
            // actualPrice is in cents, formatted the same way as the button price.
            holder.actualPriceText.setText(priceFormat.format(sku.actualPrice / 100.0));

            //广告位
            if (sku.adTag == null || TextUtils.isEmpty(sku.adTag)) {
                holder.adTagText.setVisibility(View.GONE);
            } else {
                holder.adTagText.setVisibility(View.VISIBLE);
                holder.adTagText.setText(Html.fromHtml(sku.adTag));
            }

            //描述
            if (sku.desc == null || TextUtils.isEmpty(sku.desc)) {
                holder.descText.setVisibility(View.GONE);
            } else {
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setText(Html.fromHtml(sku.desc));
            }

            // The position is captured at bind time. A tap moves the selection, refreshes the
            // price and auto-pay views, and redraws every card so the highlight moves.
            holder.itemView.setOnClickListener(v -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                WeChatCardsUpgradeBuyPopUp.this.selectedIndex = position;
                updatePriceText();
                updateAutoPayView();
                StatServiceUtil.trackEventWithValidation("升级微信名片", "function", String.format("聊天页_点击付费弹窗中条目%s", position));
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            });
        }

        @Override
        public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent so layout params are created, but attaches nothing; the
            // RecyclerView adds the view itself.
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wechat_cards_upgrade, parent, false));
        }

        public void setMonthDisplay(boolean monthDisplay) {
            this.monthDisplay = monthDisplay;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText, actualPriceText, adTagText, descText;
            private LinearLayout itemContainer;

            public ViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.text_name);
                actualPriceText = itemView.findViewById(R.id.text_actual_price);
                descText = itemView.findViewById(R.id.text_desc);
                itemContainer = itemView.findViewById(R.id.ll_item_container);
                adTagText = itemView.findViewById(R.id.ad_tag_text);
            }
        }
    }
}
