/*
 * Runs a purchase page for one SKU: it reads spu and sku ids from the launching intent, fetches
 * SKU info from MallApi and fills the page from the first SKU in the response. The user then picks
 * a pay type, an optional date, breed categories, a remark and a proxy buyer before an order is
 * created. A created order goes to PluginWorkHelper.goOrderPay, after which a static local
 * receiver for "ymt_pay_result" can close the page; finish unregisters it. While resumed, the page
 * is also bound to the RxEvents bus, whose event opens a URL and closes it through jumpAndFinish.
 */
package com.cyrotec.app.mass.ad.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.ad.api.MallApi;
import com.cyrotec.app.mass.ad.view.MallSelectCategoryView;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuPromotionEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.time.CalendarView;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 商城购买sku页
 */
@PageInfo(business = "base", owner = "张三",pageName = "商业-商城购买sku", pageSubtitle = "")
public class MallBuySkuActivity extends YmtPluginActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code for the proxy-buy page; onActivityResult takes a name and mobile from its OK
     * result and uses them as the buyer.
     */
    private static final int REQUEST_PROXY_BUY = 1;
    private ImageView goodsImage;
    private ImageView smallTagImage;
    private TextView goodsNameText;
    private TextView goodsDescText;
    private TextView priceText;
    TextView payAmountText;
    private TextView discountText;
    private CheckBox agreementCheckBox;
    private TextView agreementText;
    private TextView originalPriceText;
    private TextView skuNameText;
    private TextView adTagText;
    private TextView buyerInfoText;
    private TextView skuTagText;
    /**
     * spuId and skuId are parsed from the "spu_id" and "sku_id" extras. Each stays 0 on a fresh
     * page if its extra is missing or not a number, and keeps its previous value when a later
     * intent fails to parse.
     */
    long spuId;
    long skuId;
    /**
     * Last successful SKU info response, null until the first load completes; refreshView rebuilds
     * the page from it and several click handlers read it again at tap time, so they see the
     * latest load.
     */
    MallApi.MallSkuInfoResponse skuInfoResponse;

    /**
     * Replaced on every onResume and unbound in onPause, so bus events reach the page only while
     * it is resumed.
     */
    private UnBinder eventUnBinder;
    private LinearLayout promotionContainer;
    private LinearLayout priceRow;
    private LinearLayout breedsRow;
    MallSelectCategoryView categoryView;
    private LinearLayout detailRow;
    private View skuInfoButton;
    private View dateRow;
    TextView dateText;
    View calendarMask;
    CalendarView calendarView;
    RadioGroup payTypeGroup;
    private RadioButton tianbiRadio;
    private RadioButton yuanRadio;
    private View relatedInfoRow;
    EditText remarkEdit;
    TextView payHintText;
    /**
     * Codes compared with the SKU's pay_type: 1 leaves only the yuan option and 2 only the tianbi
     * option, while 0 and 3 show both with neither pre-selected by refreshView.
     */
    private static final int PAY_TYPE_YUAN = 1;
    private static final int PAY_TYPE_TIANBI = 2;
    private static final int PAY_TYPE_MIXED = 3;
    private static final int PAY_TYPE_NONE = 0;

    /**
     * Set only from the proxy-buy result and cleared by parseIntent; while it is empty the order
     * request is built without a mobile.
     */
    String buyerMobile;
    /**
     * Comes from the response's buyer info or from the proxy-buy result, whichever was applied
     * last, and is sent with every order.
     */
    String buyerName;
    /**
     * Null until a day is tapped in the calendar; the order carries a date only when this is set,
     * even though the date row already shows today's date as text.
     */
    Date selectedDate;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Built in onCreate with 0 to 2 fraction digits and locale grouping; every amount is divided
     * by 100.0 before formatting, so 2990 shows as 29.9, 1000 as 10 and 1234 as 12.34.
     */
    NumberFormat numberFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1362, new Class[]{Bundle.class}, Void.TYPE).isSupported){
            return ;
        }
// Tracing starts before super.onCreate and is closed by the create-end report at the end of the
// method.
NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before initPageViews, whose lookups would otherwise find no
        // views.
        setContentView(R.layout.activity_mall_buy_sku);

        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setMinimumFractionDigits(0);

        // The receiver is static and shared by every instance of this page; it is built only when
        // none exists, registered only after an order is created, and nulled in finish so the next
        // page builds a fresh one.
        if (payResultReceiver == null) {
            payResultReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1383, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported){
                        return ;
                    }
                    if (intent == null) {
                        return;
                    }

                    if("ymt_pay_result".equals(intent.getAction())) {
                        intent.getStringExtra("msg");
                        // Only result types 1 and 2 close the page, both with RESULT_OK; any other
                        // value, including the default 4 used when the extra is missing, leaves it
                        // open.
                        int resultType = intent.getIntExtra("resultType", 4);

                        // The page closed is whatever BaseYMTApp.getInstance().getCurrentActivity() returns, and only when
                        // that is a MallBuySkuActivity. It is not necessarily the instance that
                        // built this receiver.
                        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
                        if (resultType == 1) {
                            if (activity != null
                                    && activity instanceof MallBuySkuActivity) {
                                // setResult is applied to the page being closed, so whatever
                                // launched that page receives RESULT_OK.
                                activity.setResult(RESULT_OK);
                                activity.finish();
                            }
                        } else if (resultType == 2) {
                            if (activity != null
                                    && activity instanceof MallBuySkuActivity) {
                                activity.setResult(RESULT_OK);
                                activity.finish();
                            }
                        }
                    }

                }
            };
        }
        // parseIntent must run before the request so spuId and skuId are set. initPageViews must run
        // before any response can reach refreshView.
        parseIntent(getIntent());
        initPageViews();
        // The SKU info is fetched here only when the verification helper returns false; otherwise
        // onCreate sends no request.
        if (!PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this)) {
            requestSkuInfo();
        }
NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Caches every view the page uses; later methods dereference these fields without null checks,
     * so the layout must contain each of these ids.
     */
    private void initPageViews() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1363, new Class[0], Void.TYPE).isSupported){
            return ;
        }
        goodsImage = (ImageView) findViewById(R.id.iv_goods);
        smallTagImage = (ImageView) findViewById(R.id.iv_tag);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        goodsDescText = (TextView) findViewById(R.id.tv_goods_desc);
        priceText = (TextView) findViewById(R.id.tv_pay_price);
        payAmountText = (TextView) findViewById(R.id.tv_pay_amount);
        discountText = (TextView) findViewById(R.id.tv_pay_discount);
        skuNameText = (TextView) findViewById(R.id.tv_buy_sku_name);
        adTagText = (TextView) findViewById(R.id.tv_ad_tag);
        skuTagText = (TextView) findViewById(R.id.tv_sku_tag);
        originalPriceText = (TextView) findViewById(R.id.tv_pay_original_price);
        payHintText = (TextView) findViewById(R.id.tv_pay_hint);
        buyerInfoText = (TextView) findViewById(R.id.tv_buyer_info);
        promotionContainer = (LinearLayout) findViewById(R.id.ll_promotion_container);
        priceRow = (LinearLayout) findViewById(R.id.rl_buy_price);
        breedsRow = (LinearLayout) findViewById(R.id.rl_breeds);
        categoryView = (MallSelectCategoryView) findViewById(R.id.cv_select_category_view);
        detailRow = (LinearLayout) findViewById(R.id.rl_buy_detail);
        skuInfoButton = findViewById(R.id.tv_buy_sku_info);
        dateRow = findViewById(R.id.rl_buy_date);
        calendarMask = findViewById(R.id.rl_calendar_mask);
        calendarView = (CalendarView) findViewById(R.id.cv_main);
        dateText = (TextView) findViewById(R.id.tv_buy_date);
        payTypeGroup = (RadioGroup) findViewById(R.id.rg_pay_type);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
        agreementText = (TextView) findViewById(R.id.tv_ymt_tianbi_agreement);
        yuanRadio = (RadioButton) findViewById(R.id.rb_yuan_pay);
        tianbiRadio = (RadioButton) findViewById(R.id.rb_tianbi_pay);
        relatedInfoRow = findViewById(R.id.rl_related_info);
        remarkEdit = (EditText) findViewById(R.id.et_remark);
    }

    /**
     * Shows the progress dialog and fetches SKU info for the current spuId and skuId. Success
     * replaces skuInfoResponse and rebuilds the page; failure runs the base callback's handling
     * and closes the dialog, leaving the previous response and views in place.
     */
    private void requestSkuInfo() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1364, new Class[0], Void.TYPE).isSupported){
            return ;
        }
        showProgressDialog();
        // api is inherited from the base page; each call starts a new request, so two loads in
        // flight both end in refreshView, and whichever completes last wins.
        api.fetch(new MallApi.MallSkuInfoRequest(spuId, skuId), new APICallback<MallApi.MallSkuInfoResponse>() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, MallApi.MallSkuInfoResponse mallSkuInfoResponse) {
                if(PatchProxy.proxy(new Object[]{iapiRequest, mallSkuInfoResponse}, this, changeQuickRedirect, false, 1384, new Class[]{IAPIRequest.class, MallApi.MallSkuInfoResponse.class}, Void.TYPE).isSupported){
                    return ;
                }
                dismissProgressDialog();
                skuInfoResponse = mallSkuInfoResponse;
                refreshView();
            }

            @Override
            public void failedResponse(int stateCode, String error, Header[] headers) {
                if(PatchProxy.proxy(new Object[]{new Integer(stateCode), error, headers}, this, changeQuickRedirect, false, 1385, new Class[]{int.class, String.class, Header[].class}, Void.TYPE).isSupported){
                    return ;
                }
                super.failedResponse(stateCode, error, headers);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Rebuilds the page from skuInfoResponse and re-installs every listener, so it is run again
     * after each load. Only the first entry of sku_list is used. When goods_info is missing or
     * sku_list is empty, the price, pay-type and promotion sections get no data and the order row
     * gets no click handler, so no order can be placed.
     */
    final void refreshView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1365, new Class[0], Void.TYPE).isSupported){
            return ;
        }
        if (skuInfoResponse == null) {
            return;
        }

        // With buyer info present, is_show_proxy == 1 shows a right button that opens
        // MallProxyBuyActivity for a result; any other value hides it.
        if (skuInfoResponse.buyer_info != null) {
            if (skuInfoResponse.buyer_info.is_show_proxy == 1) {
                // getRightBtn comes from the base page; its text and listener are set again on
                // every refresh.
                getRightBtn().setVisibility(View.VISIBLE);
                getRightBtn().setText("代人开通");
                getRightBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1386, new Class[]{View.class}, Void.TYPE).isSupported){
                            return ;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        LocalLog.log(view, "com/cyrotec/app/mass/ad/activity/MallBuySkuActivity$3");
                        startActivityForResult(newIntent(MallProxyBuyActivity.class), REQUEST_PROXY_BUY);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                getRightBtn().setVisibility(View.GONE);
            }

            // Prefers a non-empty real_name and otherwise falls back to buyer; e.g. real_name ""
            // with buyer "b" gives "b". Each refresh recomputes buyerName here while buyerMobile
            // is left as it is.
            buyerName = skuInfoResponse.buyer_info.real_name == null || TextUtils.isEmpty(skuInfoResponse.buyer_info.real_name) ? skuInfoResponse.buyer_info.buyer : skuInfoResponse.buyer_info.real_name;
            buyerInfoText.setText(skuInfoResponse.buyer_info.mobile + " " + buyerName);
        } else {
            // Without buyer info, the text comes from the locally stored phone number and real
            // name, and buyerName is left unchanged.
            buyerInfoText.setText(PhoneNumberManager.getInstance().getPhoneNumber() + " " + UserInfoManager.getInstance().getRealName());
        }


        if (skuInfoResponse != null
                && skuInfoResponse.goods_info != null) {
            if (skuInfoResponse.goods_info.name != null) {
                // The goods name is used both as the page title and, below, as the name text.
                this.setTitleText(skuInfoResponse.goods_info.name);
            }
            if (skuInfoResponse.goods_info.pic != null) {
                ImageLoader.getInstance().displayImage(skuInfoResponse.goods_info.pic, goodsImage);
            }
            // small_tag holds an image URL; an empty one hides the tag image instead of loading
            // anything.
            if (TextUtils.isEmpty(skuInfoResponse.goods_info.small_tag)) {
                smallTagImage.setVisibility(View.GONE);
            } else {
                smallTagImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(skuInfoResponse.goods_info.small_tag, smallTagImage);
            }

            if (skuInfoResponse != null
                    && skuInfoResponse.goods_info != null
                    && skuInfoResponse.goods_info.name != null) {
                goodsNameText.setText(skuInfoResponse.goods_info.name);
            }

            if (TextUtils.isEmpty(skuInfoResponse.goods_info.desc)) {
                goodsDescText.setVisibility(View.GONE);
            } else {
                goodsDescText.setVisibility(View.VISIBLE);
                goodsDescText.setText(skuInfoResponse.goods_info.desc);
            }

            // support_delay == 1 shows the date row preset to today's date; tapping it shows the
            // mask and slides the calendar up. Any other value hides the row, so selectedDate
            // stays null.
            if (skuInfoResponse.goods_info.support_delay == 1) {
                dateText.setText(dateFormat.format(new Date()));
                dateRow.setVisibility(View.VISIBLE);
                dateRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1387, new Class[]{View.class}, Void.TYPE).isSupported){
                            return ;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        LocalLog.log(view, "com/cyrotec/app/mass/ad/activity/MallBuySkuActivity$4");
                        calendarMask.setVisibility(View.VISIBLE);
                        // The mask listener and the calendar callback are reassigned on every
                        // open, so only the latest ones are active.
                        calendarMask.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1388, new Class[]{View.class}, Void.TYPE).isSupported){
                                    return ;
                                }
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                LocalLog.log(view, "com/cyrotec/app/mass/ad/activity/MallBuySkuActivity$4$1");
                                Animation animation = AnimationUtils
                                        .loadAnimation(MallBuySkuActivity.this, com.cyrotec.app.plugin.common.R.anim.push_down_out);
                                // The mask is hidden only when the slide-down ends, so the
                                // calendar stays visible while it animates out.
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if(PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1389, new Class[]{Animation.class}, Void.TYPE).isSupported){
                                            return ;
                                        }
                                        calendarMask.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                calendarView.startAnimation(animation);
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        Animation animation = AnimationUtils
                                .loadAnimation(MallBuySkuActivity.this, com.cyrotec.app.plugin.common.R.anim.push_up_in);
                        calendarView.startAnimation(animation);
                        calendarView.setCalendarCallback(new CalendarView.CalendarCallback() {

                            // Range selection is ignored; only a single-day pick sets the date.
                            @Override
                            public void OnItemClickZone(Date startDate, Date endDate) {

                            }

                            @Override
                            public void OnItemClickSingle(Date date) {
                                if(PatchProxy.proxy(new Object[]{date}, this, changeQuickRedirect, false, 1390, new Class[]{Date.class}, Void.TYPE).isSupported){
                                    return ;
                                }
                                // Stores the pick for the order, shows it in yyyy-MM-dd form,
                                // darkens the text and closes the calendar with the same
                                // slide-down used by the mask.
                                selectedDate = date;
                                dateText.setText(dateFormat.format(date));
                                dateText.setTextColor(0xff333333);
                                Animation animation = AnimationUtils
                                        .loadAnimation(MallBuySkuActivity.this, com.cyrotec.app.plugin.common.R.anim.push_down_out);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if(PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1391, new Class[]{Animation.class}, Void.TYPE).isSupported){
                                            return ;
                                        }
                                        calendarMask.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                calendarView.startAnimation(animation);
                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                dateRow.setVisibility(View.GONE);
            }

            if (skuInfoResponse != null
                    && skuInfoResponse.goods_info != null
                    && skuInfoResponse.goods_info.sku_list != null
                    && skuInfoResponse.goods_info.sku_list.size() > 0) {
                // Captured by the listeners below, which keep using this SKU until the next
                // refresh installs new ones.
                final MarketBuySkuEntity entity = skuInfoResponse.goods_info.sku_list.get(0);
                priceText.setText(numberFormat.format(entity.price / 100.0) + (entity.pay_type == PAY_TYPE_TIANBI ? "田币" : "元"));
                // Only pay_type 2 gets the tianbi suffix; 0, 1 and 3 show yuan. For example
                // total_price 2990 with pay_type 3 reads 29.9 with the yuan suffix.
                payAmountText.setText("应付金额：" + numberFormat.format(entity.total_price / 100.0) + (entity.pay_type == PAY_TYPE_TIANBI ? "田币" : "元"));
                // The hint follows a different split: pay_type 0 and 1 use the yuan hint, 2 and 3
                // the tianbi hint.
                if (entity.pay_type == PAY_TYPE_YUAN || entity.pay_type == PAY_TYPE_NONE) {
                    payHintText.setText(Html.fromHtml(getResources().getString(R.string.text_pay_hint_yuan, numberFormat.format(entity.total_price / 100.0))));
                } else {
                    payHintText.setText(Html.fromHtml(getResources().getString(R.string.text_pay_hint_tianbi, numberFormat.format(entity.total_price / 100.0))));
                }
                // discount is rendered as HTML and its text is hidden when empty.
                if (TextUtils.isEmpty((entity.discount))) {
                    discountText.setVisibility(View.GONE);
                } else {
                    discountText.setVisibility(View.VISIBLE);
                    discountText.setText(Html.fromHtml(entity.discount));
                }
                skuTagText.setVisibility(View.GONE);
                // Installed before the check calls further down, so a programmatic selection that
                // changes the checked button also rewrites the amount and hint. The same
                // total_price number is shown in either currency; only the suffix and hint text
                // change.
                payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
                        if(PatchProxy.proxy(new Object[]{radioGroup, new Integer(i)}, this, changeQuickRedirect, false, 1392, new Class[]{RadioGroup.class, int.class}, Void.TYPE).isSupported){
                            return ;
                        }
                        if (i == R.id.rb_yuan_pay) {
                            payAmountText.setText("应付金额：" + numberFormat.format(entity.total_price / 100.0) + "元");
                            payHintText.setText(Html.fromHtml(getResources().getString(R.string.text_pay_hint_yuan, numberFormat.format(entity.total_price / 100.0))));
                        } else if (i == R.id.rb_tianbi_pay) {
                            payAmountText.setText("应付金额：" + numberFormat.format(entity.total_price / 100.0) + "田币");
                            payHintText.setText(Html.fromHtml(getResources().getString(R.string.text_pay_hint_tianbi, numberFormat.format(entity.total_price / 100.0))));
                        }
                    }
                });
                // The headline price shows actual_price and price is shown as the original; both
                // use the same suffix rule as the amount.
                priceText.setText(numberFormat.format(entity.actual_price / 100.0) + (entity.pay_type == PAY_TYPE_TIANBI ? "田币" : "元"));
                originalPriceText.setText("原价：" + numberFormat.format(entity.price / 100.0) + (entity.pay_type == PAY_TYPE_TIANBI ? "田币" : "元"));
                if (entity.name != null) {
                    skuNameText.setText(entity.name);
                }

                // The tag is hidden only when ad_tag and desc are both empty; otherwise they are
                // joined with null taken as empty, e.g. ad_tag "A" with desc null gives "A", and
                // the result is rendered as HTML.
                if (TextUtils.isEmpty(entity.ad_tag) && TextUtils.isEmpty(entity.desc)) {
                    adTagText.setVisibility(View.GONE);
                } else {
                    adTagText.setVisibility(View.VISIBLE);
                    String text = "";
                    if (entity.ad_tag != null) {
                        text = entity.ad_tag;
                    }
                    if (entity.desc != null) {
                        text = text + entity.desc;
                    }
                    adTagText.setText(Html.fromHtml(text));
                }

                // Promotion views are rebuilt from scratch on each refresh; entries whose view
                // comes back null are skipped, and the container is hidden again if none were
                // added.
                if (entity.promotion == null
                        || entity.promotion.size() == 0) {
                    promotionContainer.setVisibility(View.GONE);
                } else {
                    promotionContainer.setVisibility(View.VISIBLE);
                    promotionContainer.removeAllViews();
                    for (MarketBuySkuPromotionEntity promotionEntity : entity.promotion) {
                        View view = createPromotionView(promotionEntity);
                        if (view != null) {
                            promotionContainer.addView(view);
                        }
                    }
                    if (promotionContainer.getChildCount() <= 0) {
                        promotionContainer.setVisibility(View.GONE);
                    }
                }
                // breeds_num 0 hides the category view; a non-zero count also makes the order send
                // the selected category ids.
                if (skuInfoResponse.goods_info.breeds_num == 0) {
                    categoryView.setVisibility(View.GONE);
                } else {
                    categoryView.setBreedsNum(skuInfoResponse.goods_info.breeds_num);
                    categoryView.setVisibility(View.VISIBLE);
                }

                // pay_type 1 or 2 hides the other option and checks the remaining one; any other
                // value shows both options and checks neither here, so checkPayInput will ask the
                // user to choose.
                if (entity.pay_type == 1) {
                    tianbiRadio.setVisibility(View.GONE);
                    yuanRadio.setVisibility(View.VISIBLE);
                    payTypeGroup.check(R.id.rb_yuan_pay);
                } else if (entity.pay_type == 2) {
                    yuanRadio.setVisibility(View.GONE);
                    tianbiRadio.setVisibility(View.VISIBLE);
                    payTypeGroup.check(R.id.rb_tianbi_pay);
                } else {
                    yuanRadio.setVisibility(View.VISIBLE);
                    tianbiRadio.setVisibility(View.VISIBLE);
                }
                // The remark row is shown only when show_related_info is 1, and the order sends a
                // remark only in that case.
                if (skuInfoResponse.goods_info.show_related_info == 1) {
                    relatedInfoRow.setVisibility(View.VISIBLE);
                } else {
                    relatedInfoRow.setVisibility(View.GONE);
                }

                // Reads skuInfoResponse at tap time, so it opens the deal_url of the latest load.
                agreementText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1393, new Class[]{View.class}, Void.TYPE).isSupported){
                            return ;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        LocalLog.log(view, "com/cyrotec/app/mass/ad/activity/MallBuySkuActivity$6");
                        if (skuInfoResponse != null && skuInfoResponse.goods_info != null) {
                            PluginWorkHelper.jump(skuInfoResponse.goods_info.deal_url);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Only records a stat event carrying the SKU id; it opens nothing.
                skuInfoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1394, new Class[]{View.class}, Void.TYPE).isSupported){
                            return ;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        LocalLog.log(view, "com/cyrotec/app/mass/ad/activity/MallBuySkuActivity$7");
                        StatServiceUtil.trackEventWithParams(new String[]{"mall_buy_sku", "function", "see_sku_info", "related_id", "" + entity.id});
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Submits the order: validates input, gathers breeds, promotion, date, pay type,
                // remark and buyer into a MarketCreateOrderRequest, and on success hands the
                // created order to the pay flow.
                detailRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1395, new Class[]{View.class}, Void.TYPE).isSupported){
                            return ;
                        }
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        LocalLog.log(view, "com/cyrotec/app/mass/ad/activity/MallBuySkuActivity$8");
                        StatServiceUtil.trackEventWithParams(new String[]{"mall_buy_sku", "function", "go_pay", "related_id", "" + entity.id});

                        // The instrumentation exit call is made before the early return so every
                        // enter stays paired with an exit.
                        if (!checkPayInput()) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        showProgressDialog();
                        final ArrayList<Integer> categoryList = categoryView.getIds();

                        final String[] breedArray;
                        // Category ids become strings, e.g. [3, 17] gives {"3", "17"}; with
                        // breeds_num 0 the field is sent as null.
                        if (skuInfoResponse != null
                                && skuInfoResponse.goods_info != null
                                && skuInfoResponse.goods_info.breeds_num != 0) {
                            breedArray = new String[categoryList.size()];

                            for (int i = 0; i < categoryList.size(); i ++) {
                                breedArray[i] = "" + categoryList.get(i);
                            }
                        } else {
                            breedArray = null;
                        }
                        // Only the first promotion's id is sent, taken from the raw list even if
                        // its view was skipped for an empty desc; 0 is sent when there are no
                        // promotions.
                        long promotionId = 0;
                        if (entity.promotion != null
                                && entity.promotion.size() != 0) {
                            promotionId = entity.promotion.get(0).id;
                        }
                        String date = null;
                        if (selectedDate != null) {
                            date = dateFormat.format(selectedDate);
                        }
                        // The yuan button maps to 1 and any other checked button to 2;
                        // checkPayInput has already ensured that one is checked.
                        int payType;
                        if (payTypeGroup.getCheckedRadioButtonId() == R.id.rb_yuan_pay) {
                            payType = 1;
                        } else {
                            payType = 2;
                        }
                        // The remark is trimmed and sent only when the row is enabled and the text
                        // is not blank; otherwise it is null.
                        String remark = null;
                        if (skuInfoResponse != null
                                && skuInfoResponse.goods_info != null
                                && skuInfoResponse.goods_info.show_related_info == 1
                                && !TextUtils.isEmpty(remarkEdit.getText().toString().trim())) {
                            remark = remarkEdit.getText().toString().trim();
                        }
                        MallApi.MarketCreateOrderRequest createOrderRequest;
                        // An empty buyerMobile, the case when no proxy buyer was applied, selects
                        // the constructor without a mobile; both forms send buyerName.
                        if (TextUtils.isEmpty(buyerMobile)) {
                            createOrderRequest = new MallApi.MarketCreateOrderRequest(spuId, skuId, promotionId, entity.total_price, payType, buyerName, breedArray, date, remark);
                        } else {
                            createOrderRequest = new MallApi.MarketCreateOrderRequest(spuId, skuId, promotionId, entity.total_price, payType, buyerName, buyerMobile, breedArray, date, remark);
                        }
                        api.fetch(createOrderRequest, new APICallback<MallApi.MarketCreateOrderResponse>() {
                            @Override
                            public void completedResponse(IAPIRequest iapiRequest, MallApi.MarketCreateOrderResponse marketCreateOrderResponse) {
                                if(PatchProxy.proxy(new Object[]{iapiRequest, marketCreateOrderResponse}, this, changeQuickRedirect, false, 1396, new Class[]{IAPIRequest.class, MallApi.MarketCreateOrderResponse.class}, Void.TYPE).isSupported){
                                    return ;
                                }
                            	dismissProgressDialog();
                                // Proceeds only when the status is not an error, a result exists
                                // and order_id is non-empty; otherwise the dialog is closed and
                                // nothing else happens.
                                if (!marketCreateOrderResponse.isStatusError() && marketCreateOrderResponse.result != null && !TextUtils.isEmpty(marketCreateOrderResponse.result.order_id)) {
                                    int payTypeGoesParam = 1; // 支付方式  1 元支付， 2 田币支付
                                    // The value passed to the pay flow depends on pay_type as well
                                    // as the radio: 1 and 3 give 1, 2 gives 2, and 0 follows the
                                    // checked button.
                                    if (entity.pay_type == PAY_TYPE_MIXED ||
                                            entity.pay_type == PAY_TYPE_YUAN ||
                                            (entity.pay_type == PAY_TYPE_NONE && payTypeGroup.getCheckedRadioButtonId() == R.id.rb_yuan_pay)) {
                                        payTypeGoesParam = 1;
                                    } else if (entity.pay_type == PAY_TYPE_TIANBI ||
                                            (entity.pay_type == PAY_TYPE_NONE && payTypeGroup.getCheckedRadioButtonId() == R.id.rb_tianbi_pay)) {
                                        payTypeGoesParam = 2;
                                    }
                                    // Order id, price, transaction category and merchant id come
                                    // from the order response; title and description come from the
                                    // SKU info, the description joining SKU name, goods desc and
                                    // SKU desc with spaces.
                                    PluginWorkHelper.goOrderPay(
                                            marketCreateOrderResponse.result.order_id,
                                            marketCreateOrderResponse.result.price,
                                            skuInfoResponse.goods_info.name,
                                            entity.name + " " + skuInfoResponse.goods_info.desc + " " + entity.desc,
                                            marketCreateOrderResponse.result.trans_category,
                                            marketCreateOrderResponse.result.merchant_id, "", payTypeGoesParam, "service_store");
                                    // The pay-result receiver is registered only here, after the
                                    // pay flow is opened, so results are listened for only once an
                                    // order exists.
                                    if (payResultReceiver != null) {
                                        LocalBroadcastManager.getInstance(MallBuySkuActivity.this).registerReceiver(payResultReceiver,
                                                new IntentFilter("ymt_pay_result"));
                                    }
                                }
                            }

                            @Override
                            public void failedResponse(int stateCode, String error, Header[] headers) {
                                if(PatchProxy.proxy(new Object[]{new Integer(stateCode), error, headers}, this, changeQuickRedirect, false, 1397, new Class[]{int.class, String.class, Header[].class}, Void.TYPE).isSupported){
                                    return ;
                                }
                                // On failure the base handling runs, the dialog closes and a fixed
                                // toast is shown.
                                super.failedResponse(stateCode, error, headers);
                            	dismissProgressDialog();
                                ToastUtil.show("下单服务暂不可用，请稍后再试");
                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * 检查提交
     */
    final boolean checkPayInput() {
        // Returns false without a loaded goods_info, when no pay type is checked (-1) or when the
        // agreement box is unchecked, showing a toast in the last two cases.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1366, new Class[0], Boolean.TYPE);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        if (skuInfoResponse != null
                && skuInfoResponse.goods_info != null) {
            if (payTypeGroup.getCheckedRadioButtonId() == -1) {
                ToastUtil.show("请选择支付方式");
                return false;
            }

            if (!agreementCheckBox.isChecked()) {
                ToastUtil.show("阅读并同意《示例商城特权购买协议》后才能购买");
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1367, new Class[0], Void.TYPE).isSupported){
            return ;
        }
NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Binds this page's bus listeners; the returned UnBinder is kept so onPause can cancel
        // them.
        eventUnBinder = RxEvents.getInstance().binding(this);
NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1368, new Class[0], Void.TYPE).isSupported){
            return ;
        }
        super.onPause();

        // Skips the unbind when nothing was bound or it was already unbound.
        if (eventUnBinder != null && !eventUnBinder.isUnbind()) {
            eventUnBinder.unbind();
        }
    }

    /**
     * 跳转到指定链接并结束当前页面
     * @param url
     */
    public void jumpAndFinish(String url) {
        // Opens the URL first, then closes with RESULT_OK; finish also unregisters the pay-result
        // receiver.
        if(PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1369, new Class[]{String.class}, Void.TYPE).isSupported){
            return ;
        }
        PluginWorkHelper.jump(url);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * A reused page re-parses the ids, which also clears buyer and date, then reloads under the
     * same verification check as onCreate; the old views stay until the new response arrives.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if(PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 1370, new Class[]{Intent.class}, Void.TYPE).isSupported){
            return ;
        }
        super.onNewIntent(intent);
        parseIntent(intent);

        if (!PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this)) {
            requestSkuInfo();
        }
    }

    /**
     * A missing extra makes Long.parseLong throw NumberFormatException on null, as does text like
     * "abc"; either case is logged and the id keeps its previous value, 0 on a fresh page.
     */
    private void parseIntent(Intent intent) {
        if(PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 1371, new Class[]{Intent.class}, Void.TYPE).isSupported){
            return ;
        }
        String spu = intent.getStringExtra("spu_id");
        try {
            spuId = Long.parseLong(spu);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/ad/activity/MallBuySkuActivity");
        }
        String sku = intent.getStringExtra("sku_id");
        try {
            skuId = Long.parseLong(sku);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/ad/activity/MallBuySkuActivity");
        }

        // Clears per-order choices so a new SKU does not inherit a previous proxy buyer or picked
        // date.
        buyerMobile = null;
        buyerName = null;
        selectedDate = null;
    }

    /**
     * 创建优惠项视图，描述为空时返回null
     *
     * @param promotionEntity
     * @return
     */
    private View createPromotionView(MarketBuySkuPromotionEntity promotionEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{promotionEntity}, this, changeQuickRedirect, false, 1372, new Class[]{MarketBuySkuPromotionEntity.class}, View.class);
        if(result.isSupported){
            return (View) result.result;
        }
        // The item is inflated with no parent, so its root layout attributes are not applied and
        // addView gives it the container's defaults.
        View promotionView = LayoutInflater.from(this).inflate(R.layout.item_mall_promotion, null);
        TextView promotionDescText = (TextView) promotionView.findViewById(R.id.cb_mall_promotion);
        TextView promotionTitleText = (TextView) promotionView.findViewById(R.id.tv_promotion_title);
        TextView priceDiffValueText = (TextView) promotionView.findViewById(R.id.tv_price_diff_value);
        if (TextUtils.isEmpty(promotionEntity.desc)) {
            return null;
        }
        // desc and title are rendered as HTML; an empty title hides its text view instead of
        // leaving a blank line.
        promotionDescText.setText(Html.fromHtml(promotionEntity.desc));
        if (TextUtils.isEmpty(promotionEntity.title)) {
            promotionTitleText.setVisibility(View.GONE);
        } else {
            promotionTitleText.setVisibility(View.VISIBLE);
            promotionTitleText.setText(Html.fromHtml(promotionEntity.title));
        }
        // price_diff is in cents and hidden at 0; e.g. 500 shows as 5 with the yuan suffix.
        if (promotionEntity.price_diff == 0) {
            priceDiffValueText.setVisibility(View.GONE);
        } else {
            priceDiffValueText.setText(numberFormat.format(promotionEntity.price_diff / 100.0) + "元");
            priceDiffValueText.setVisibility(View.VISIBLE);
        }

        return promotionView;
    }

    static BroadcastReceiver payResultReceiver  ;


    @Override
    public void finish() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1373, new Class[0], Void.TYPE).isSupported){
            return ;
        }
        // Every finish, including those triggered by the receiver or jumpAndFinish, unregisters
        // the shared receiver and nulls it.
        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        }
        payResultReceiver = null;
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1374, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported){
            return ;
        }
        // Request code 1215: a cancelled result closes the page and an OK result reloads the SKU
        // info; other result codes fall through to the checks below.
        if (requestCode == 1215) {
            if (resultCode == RESULT_CANCELED) {
                finish();
                return;
            } else if (resultCode == RESULT_OK) {
                requestSkuInfo();
                return;
            }
        }

        // Name and mobile replace the buyer only when both are non-empty, yet the buyer text is
        // rewritten either way from the current fields.
        if (requestCode == REQUEST_PROXY_BUY && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String mobile = data.getStringExtra("mobile");
            if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(name)) {
                buyerName = name;
                buyerMobile = mobile;
            }
            buyerInfoText.setText(buyerMobile + " " + buyerName);
            return;
        }
        
        // Any result not handled above is passed to the category view.
        categoryView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1375, new Class[0], Void.TYPE).isSupported){
            return ;
        }
        // Back first hides an open calendar mask, without the slide animation, before normal back
        // handling.
        if (calendarMask.getVisibility() == View.VISIBLE) {
            calendarMask.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Builds the launch intent with both ids as string extras, the form parseIntent reads; a null
     * argument is stored as "null" and later fails to parse.
     */
    public static Intent buildIntent(String spuId, String skuId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{spuId, skuId}, null, changeQuickRedirect, true, 1376, new Class[]{String.class, String.class}, Intent.class);
        if(result.isSupported){
            return (Intent) result.result;
        }
        Intent intent = YmtPluginActivity.newIntent(MallBuySkuActivity.class);
        intent.putExtra("spu_id", "" + spuId);
        intent.putExtra("sku_id", "" + skuId);
        return intent;
    }
    
    public NBSTraceUnit _nbs_trace;

    /***
     * - 监控 按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Reports the key code to the instrumentation before the default handling.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 1378, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRestart(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1377, new Class[0], Void.TYPE).isSupported){
            return ;
        }
        // This and the remaining lifecycle overrides only surround the superclass call with
        // instrumentation begin and end reports.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();


NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    public void onStart(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1379, new Class[0], Void.TYPE).isSupported){
            return ;
        }
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();


NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1380, new Class[0], Void.TYPE).isSupported){
            return ;
        }
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
