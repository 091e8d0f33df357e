/*
 * Android activity for buying one SKU of a mall goods item. onCreate, onResume and onNewIntent
 * each build a join point and a closure for EventHandler page hooks. The doOn methods then call
 * the superclass through the superOn helpers, read spu_id and sku_id, and fetch SKU info; the
 * fetch callback stores skuInfo and calls renderSkuInfo. renderSkuInfo fills the page from the
 * first SKU and attaches the listeners that submit the order. Payment results come back through
 * the static payResultReceiver or through the RxEvents binding, which exists from resume to pause.
 */
package com.cyrotec.app.mass.mall.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.mall.MallApp;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.mass.mall.YMTMallActivity;
import com.cyrotec.app.mass.mall.api.MallApi;
import com.cyrotec.app.mass.mall.view.MallSelectCategoryView;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuPromotionEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.CalendarView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.util.ToastUtil;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName("商城sku下单页|商城购买sku")
@PageID("page_mall_buy_sku")
public class MallBuySkuActivity extends YMTMallActivity {

    /**
     * Request code of the proxy-buy page opened by MallBuySkuActivity$3; onActivityResult reads
     * name and mobile extras from that result.
     */
    private static final int REQUEST_CODE_PROXY_BUY = 1;
    /**
     * Join point static parts that initStaticParts fills from the static block before any
     * lifecycle call. The two catch-clause parts describe the id parse failures in
     * handleIntentExtras.
     */
    private static JoinPoint.StaticPart onCreateStaticPart;
    private static JoinPoint.StaticPart onResumeStaticPart;
    private static JoinPoint.StaticPart onNewIntentStaticPart;
    private static JoinPoint.StaticPart spuIdErrorStaticPart;
    private static JoinPoint.StaticPart skuIdErrorStaticPart;
    /**
     * Parsed from the intent in handleIntentExtras. A missing or non-numeric extra leaves the
     * previous value, which is 0 before the first successful parse.
     */
    long skuId;
    long spuId;
    /**
     * buyerName is set by renderSkuInfo from buyer_info or by a proxy-buy result. buyerMobile is
     * set only by a proxy-buy result and chooses the order constructor that carries a mobile. Both
     * are cleared for every new intent.
     */
    String buyerName;
    String buyerMobile;
    EditText recommenderMobileEdit;

    private LinearLayout promotionsLayout;
    private LinearLayout payTypeLayout;
    private LinearLayout buyerInfoLayout;

    private TextView buyerInfoText;

    private TextView nameText, skuNameText, adTagText, descText, discountText, priceText, priceInDayText;
    private ImageView iconImage, smallTagImage;
    /**
     * Set in doOnCreate. Every price is divided by 100 before it is formatted with it.
     */
    NumberFormat priceFormat;
    TextView payAmountText; //应付金额 +元或田币单位
    TextView costText;
    /**
     * The latest SKU info response, null until the first fetch succeeds; renderSkuInfo and
     * validateSubmit check for that.
     */
    MallApi.MallSkuInfoResponse skuInfo;
    private TextView actualPriceText;

    /**
     * Formats the start date both for display and for the order request, so the two always use the
     * same pattern.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Null until a calendar day is picked. renderSkuInfo shows today's date without storing it
     * here, so a start date the user never touched is sent as null.
     */
    Date selectedDate;

    /**
     * Values of an entity's pay_type. 1 and 2 fix the radio, 0 lets the user choose, and the order
     * callback treats the literal 3 like 1, as a money payment.
     */
    private static final int PAY_TYPE_MONEY = 1;
    private static final int PAY_TYPE_TCOIN = 2;
    private static final int PAY_TYPE_THIRD = 3;
    private static final int PAY_TYPE_NONE = 0;

    /**
     * Its checked id decides the payType sent with the order (1 for rb_money, otherwise 2). For
     * pay_type 0 it also decides the payment path once the order is created.
     */
    RadioGroup payTypeGroup;
    private View skuInfoView;
    /**
     * Shown only when breeds_num is not 0. Its selected ids go into the order, and it receives the
     * activity results that this class does not handle itself.
     */
    MallSelectCategoryView categoryView;

    CalendarView calendarView;

    /**
     * Backdrop behind calendarView; onBackPressed takes it being VISIBLE to mean the calendar is
     * open.
     */
    View calendarBgView;

    TextView startTimeText;
    private View startTimeView;

    private LinearLayout payLayout;
    private CheckBox protocolCheckBox;
    private TextView protocolText;

    private RadioButton moneyRadio, tcoinRadio;

    private View recommenderView;

    /**
     * Holds the bus subscription made in the latest doOnResume; onPause unbinds it.
     */
    private UnBinder eventUnBinder;

    /**
     * Static, so the order callback and finish can reach it without an activity reference.
     * doOnCreate creates it only while it is null, and finish resets it to null. The receiver acts
     * on the app's current activity, not on the one it was made with.
     */
    static BroadcastReceiver payResultReceiver = null;

    static {
        initStaticParts();
    }

    /**
     * Each part records the signature that the join points built in the lifecycle methods or in
     * handleIntentExtras refer to.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("MallBuySkuActivity.java", MallBuySkuActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.mall.activity.MallBuySkuActivity",
                        "android.os.Bundle", "bundle", "", "void"), 93);
        onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume", "com.cyrotec.app.mass.mall.activity.MallBuySkuActivity", "", "",
                        "", "void"), 513);
        onNewIntentStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onNewIntent", "com.cyrotec.app.mass.mall.activity.MallBuySkuActivity",
                        "android.content.Intent", "intent", "", "void"), 537);
        spuIdErrorStaticPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.mall.activity.MallBuySkuActivity",
                        "java.lang.NumberFormatException", "<missing>"), 549);
        skuIdErrorStaticPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.mall.activity.MallBuySkuActivity",
                        "java.lang.NumberFormatException", "<missing>"), 555);
    }

    /**
     * Runs inside the onCreate page hook's closure. The order matters: the layout must be set
     * before bindViews looks up views, and the extras must be parsed before the first fetch uses
     * spuId and skuId. The fetch is skipped when goes2SmsVerification returns true.
     */
    static final void doOnCreate(MallBuySkuActivity activity, Bundle bundle, JoinPoint point) {
        activity.superOnCreate(bundle);
        activity.setContentView(R.layout.activity_buy_sku);
        // Up to two fraction digits and no forced zeros, so 12345 hundredths shows 123.45 and
        // 12300 shows 123.
        activity.priceFormat = NumberFormat.getNumberInstance();
        activity.priceFormat.setMaximumFractionDigits(2);
        activity.priceFormat.setMinimumFractionDigits(0);

        // Only a create that finds no receiver makes one. A second page created before the first
        // finishes reuses the existing one.
        if (payResultReceiver == null) {
            payResultReceiver = new MallBuySkuActivity$1(activity);
        }

        activity.handleIntentExtras(activity.getIntent());
        activity.bindViews();
        if (!PhoneNumberManager.getInstance().goes2SmsVerification("", activity)) {
            activity.fetchSkuInfo();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // super.onCreate is not called here; it runs in doOnCreate, and only if the handler runs
        // the closure.
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, bundle);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, bundle, point};
        handler.onPageEvent(new MallBuySkuActivity$OnCreateClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Must run after setContentView, because later methods use these fields without null checks.
     */
    private void bindViews() {
        iconImage = (ImageView) findViewById(R.id.iv_icon);
        smallTagImage = (ImageView) findViewById(R.id.iv_small_tag);
        nameText = (TextView) findViewById(R.id.tv_name);
        descText = (TextView) findViewById(R.id.tv_desc);

        actualPriceText = (TextView) findViewById(R.id.tv_actual_price);

        payAmountText = (TextView) findViewById(R.id.tv_actual_price_2);

        discountText = (TextView) findViewById(R.id.tv_discount);

        skuNameText = (TextView) findViewById(R.id.tv_sku_name);
        adTagText = (TextView) findViewById(R.id.tv_ad_tag);
        priceInDayText = (TextView) findViewById(R.id.tv_price_in_day);

        priceText = (TextView) findViewById(R.id.tv_price);
        costText = (TextView) findViewById(R.id.tv_cost);

        buyerInfoText = (TextView) findViewById(R.id.tv_buyer_info);
        promotionsLayout = (LinearLayout) findViewById(R.id.ll_promotions);
        payTypeLayout = (LinearLayout) findViewById(R.id.view_pay_type);

        buyerInfoLayout = (LinearLayout) findViewById(R.id.view_buyer_info);

        categoryView = (MallSelectCategoryView) findViewById(R.id.view_choose_category);

        payLayout = (LinearLayout) findViewById(R.id.ll_pay);

        skuInfoView = findViewById(R.id.view_sku_info);

        startTimeView = findViewById(R.id.view_start_time);
        calendarBgView = findViewById(R.id.view_calender_bg);
        calendarView = (CalendarView) findViewById(R.id.view_calendar);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);

        payTypeGroup = (RadioGroup) findViewById(R.id.rg_pay_type);

        protocolCheckBox = (CheckBox) findViewById(R.id.cb_protocol);
        protocolText = (TextView) findViewById(R.id.tv_protocol);

        moneyRadio = (RadioButton) findViewById(R.id.rb_money);
        tcoinRadio = (RadioButton) findViewById(R.id.rb_tcoin);

        recommenderView = findViewById(R.id.view_recommonder);
        recommenderMobileEdit = (EditText) findViewById(R.id.et_recommonder_mobile);
    }

    /**
     * Shows the dialog that MallBuySkuActivity$2 closes on both success and failure. The ids are
     * whatever handleIntentExtras last parsed.
     */
    private void fetchSkuInfo() {
        showProgressDialog();
        API.fetch(new MallApi.MallSkuInfoRequest(spuId, skuId), new MallBuySkuActivity$2(this));
    }

    /**
     * Does nothing while skuInfo is null. Only sku_list.get(0) is shown; an empty sku_list stops
     * after the goods info. It runs again after each refetch.
     */
    final void renderSkuInfo() {
        if (skuInfo == null) {
            return;
        }
        if (skuInfo.buyer_info != null) {
            // A value of 1 shows the proxy-buy button in the title bar; any other value hides it.
            if (skuInfo.buyer_info.is_show_proxy == 1) {
                getRightBtn().setVisibility(View.VISIBLE);
                getRightBtn().setText("代人开通");
                getRightBtn().setOnClickListener(new MallBuySkuActivity$3(this));
            } else {
                getRightBtn().setVisibility(View.GONE);
            }
            // real_name is preferred, and an empty one falls back to the buyer field. A name set
            // from a proxy-buy result is overwritten on each render, but buyerMobile is not.
            buyerName = TextUtils.isEmpty(skuInfo.buyer_info.real_name) ? skuInfo.buyer_info.buyer : skuInfo.buyer_info.real_name;
            buyerInfoText.setText(skuInfo.buyer_info.mobile + " " + buyerName);
        } else {
            // Without buyer_info the text comes from the verified phone number and the nickname,
            // and buyerName is left as it was.
            buyerInfoText.setText(PhoneNumberManager.getInstance().getVerifiedPhoneNumber() + " " + UserInfoManager.getInstance().getUserNickName());
        }

        if (skuInfo.goods_info != null) {
            setTitleText(skuInfo.goods_info.name);
            ImageLoader.getInstance().displayImage(skuInfo.goods_info.pic, iconImage);
            if (TextUtils.isEmpty(skuInfo.goods_info.small_tag)) {
                smallTagImage.setVisibility(View.GONE);
            } else {
                smallTagImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(skuInfo.goods_info.small_tag, smallTagImage);
            }

            nameText.setText(skuInfo.goods_info.name);

            if (TextUtils.isEmpty(skuInfo.goods_info.desc)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(skuInfo.goods_info.desc);
            }

            // A value of 1 shows today's date as the default start and makes the row open the
            // calendar; any other value hides the row.
            if (skuInfo.goods_info.support_delay == 1) {
                startTimeText.setText(dateFormat.format(new Date()));
                startTimeView.setVisibility(View.VISIBLE);
                startTimeView.setOnClickListener(new MallBuySkuActivity$4(this));
            } else {
                startTimeView.setVisibility(View.GONE);
            }

            if (skuInfo.goods_info.sku_list.size() == 0) {
                return;
            }
            final MarketBuySkuEntity entity = skuInfo.goods_info.sku_list.get(0);

            // Prices are in hundredths: a price of 9900 shows 99 with the tcoin unit for pay_type
            // 2 and yuan otherwise. The actual_price line below replaces this text.
            actualPriceText.setText(priceFormat.format((double) (entity.price) / 100) + (entity.pay_type == 2 ? "田币" : "元"));

            payAmountText.setText("应付金额：" + priceFormat.format((double) (entity.total_price) / 100) + (entity.pay_type == 2 ? "田币" : "元"));

            // pay_type 1 or 0 uses the money cost string; 2, 3 and any other value use the tcoin
            // one.
            if (entity.pay_type == PAY_TYPE_MONEY || entity.pay_type == PAY_TYPE_NONE) {
                costText.setText(Html.fromHtml(MallApp.getInstance().getResources().getString(R.string.sku_cost_1, priceFormat.format((double) (entity.total_price) / 100))));
            } else {
                costText.setText(Html.fromHtml(MallApp.getInstance().getResources().getString(R.string.sku_cost_2, priceFormat.format((double) (entity.total_price) / 100))));
            }

            if (TextUtils.isEmpty(entity.discount)) {
                discountText.setVisibility(View.GONE);
            } else {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText(Html.fromHtml(entity.discount));
            }

            priceInDayText.setVisibility(View.GONE);

            // The listener is set before check() below, so the check in code also fires it and
            // rewrites the amount texts for the chosen radio.
            payTypeGroup.setOnCheckedChangeListener(new MallBuySkuActivity$5(this, entity));

            // The price from the earlier line moves to priceText, and actual_price becomes the
            // main price.
            actualPriceText.setText(priceFormat.format((double) (entity.actual_price) / 100) + (entity.pay_type == 2 ? "田币" : "元"));
            priceText.setText("原价：" + priceFormat.format((double) (entity.price) / 100) + (entity.pay_type == 2 ? "田币" : "元"));

            skuNameText.setText(entity.name);

            if (TextUtils.isEmpty(entity.ad_tag) && TextUtils.isEmpty(entity.desc)) {
                adTagText.setVisibility(View.GONE);
            } else {
                adTagText.setVisibility(View.VISIBLE);
                // A null ad_tag or desc counts as empty, and the two are joined and shown as HTML.
                String adTag = entity.ad_tag == null ? "" : entity.ad_tag;
                String desc = entity.desc == null ? "" : entity.desc;
                String text = adTag + desc;
                adTagText.setText(Html.fromHtml(text));
            }

            if (entity.promotion == null || entity.promotion.size() == 0) {
                promotionsLayout.setVisibility(View.GONE);
            } else {
                promotionsLayout.setVisibility(View.VISIBLE);
                // Old rows are removed first because this method runs again after each refetch.
                promotionsLayout.removeAllViews();
                for (MarketBuySkuPromotionEntity promotionEntity : entity.promotion) {
                    View promotionView = createPromotionView(promotionEntity);
                    if (promotionView != null) {
                        promotionsLayout.addView(promotionView);
                    }
                }

                // If every promotion had an empty desc, each createPromotionView call returned
                // null, and the empty layout is hidden.
                if (promotionsLayout.getChildCount() <= 0) {
                    promotionsLayout.setVisibility(View.GONE);
                }
            }

            if (skuInfo.goods_info.breeds_num == 0) {
                categoryView.setVisibility(View.GONE);
            } else {
                categoryView.setBreedsNum(skuInfo.goods_info.breeds_num);
                categoryView.setVisibility(View.VISIBLE);
            }

            // pay_type 1 and 2 show and check one fixed radio. 0, 3 and other values show both
            // radios and check none here, so validateSubmit makes the user choose.
            if (entity.pay_type == PAY_TYPE_MONEY) {
                tcoinRadio.setVisibility(View.GONE);
                moneyRadio.setVisibility(View.VISIBLE);
                payTypeGroup.check(R.id.rb_money);
            } else if (entity.pay_type == PAY_TYPE_TCOIN) {
                moneyRadio.setVisibility(View.GONE);
                tcoinRadio.setVisibility(View.VISIBLE);
                payTypeGroup.check(R.id.rb_tcoin);
            } else {
                moneyRadio.setVisibility(View.VISIBLE);
                tcoinRadio.setVisibility(View.VISIBLE);
            }

            if (skuInfo.goods_info.category == 1) {
                recommenderView.setVisibility(View.VISIBLE);
            } else {
                recommenderView.setVisibility(View.GONE);
            }


            // Each render attaches new listeners, and those capture this render's entity.
            protocolText.setOnClickListener(new MallBuySkuActivity$6(this));
            skuInfoView.setOnClickListener(new MallBuySkuActivity$7(this, entity));

            payLayout.setOnClickListener(new MallBuySkuActivity$8(this, entity));
        }
    }

    /**
     * Checks run in order, so the first failing rule picks the toast: goods info loaded, a pay
     * type chosen, the protocol box ticked, then a category chosen when breeds_num is not 0. A
     * false result because goods info is missing shows no toast.
     */
    final boolean validateSubmit() {
        if (skuInfo == null || skuInfo.goods_info == null) {
            return false;
        }
        if (payTypeGroup.getCheckedRadioButtonId() == -1) {
            ToastUtil.show("请选择支付方式");
            return false;
        }

        if (!protocolCheckBox.isChecked()) {
            ToastUtil.show("阅读并同意《一亩田特权购买协议》后才能购买");
            return false;
        }

        if (skuInfo == null || skuInfo.goods_info == null || skuInfo.goods_info.breeds_num == 0) {
            return true;
        }

        if (!categoryView.canSubmit()) {
            ToastUtil.show("请选择购买品类");
            return false;
        }

        return true;
    }

    /**
     * Runs inside the onResume page hook. super.onResume comes first, then a new binding replaces
     * the field; onPause releases the binding again.
     */
    static final void doOnResume(MallBuySkuActivity activity, JoinPoint point) {
        activity.superOnResume();
        activity.eventUnBinder = RxEvents.getInstance().binding(activity);
    }

    @Override
    protected void onResume() {
        JoinPoint point = Factory.makeJP(onResumeStaticPart, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, point};
        handler.onPageEvent(new MallBuySkuActivity$OnResumeClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the subscription made in doOnResume, so each resume is paired with one unbind.
        if (eventUnBinder != null && !eventUnBinder.isUnbind()) {
            eventUnBinder.unbind();
        }
    }

    /**
     * Receives the tcoin payment callback from the bus as a URL string. It opens the URL and
     * closes the page with RESULT_OK; finish also unregisters the pay receiver.
     */
    @Receive(tag = "start_do_pay_with_tcoin_callback")
    public void onBuyResult(String url) {
        PluginWorkHelper.jump(url);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Parses the ids again for the new intent and refetches, unless SMS verification is needed.
     * The view binding and receiver setup from create are not repeated.
     */
    static final void doOnNewIntent(MallBuySkuActivity activity, Intent intent, JoinPoint point) {
        activity.superOnNewIntent(intent);
        activity.handleIntentExtras(intent);
        if (!PhoneNumberManager.getInstance().goes2SmsVerification("", activity)) {
            activity.fetchSkuInfo();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        JoinPoint point = Factory.makeJP(onNewIntentStaticPart, this, this, intent);
        EventHandler handler = EventHandler.aspectOf();
        Object[] state = {this, intent, point};
        handler.onPageEvent(new MallBuySkuActivity$OnNewIntentClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * A parse failure is reported to EventHandler.beforeException and then swallowed, so the id
     * keeps its old value and the fetch still runs. For example, sku_id "abc" keeps the previous
     * skuId. Buyer and date choices are reset for every intent.
     */
    private void handleIntentExtras(Intent intent) {
        String spuIdString = intent.getStringExtra("spu_id");
        try {
            spuId = Long.parseLong(spuIdString);
        } catch (NumberFormatException e) {
            JoinPoint point = Factory.makeJP(spuIdErrorStaticPart, this, null, e);
            EventHandler.aspectOf().beforeException(point);
        }

        String skuIdString = intent.getStringExtra("sku_id");
        try {
            skuId = Long.parseLong(skuIdString);
        } catch (NumberFormatException e) {
            JoinPoint point = Factory.makeJP(skuIdErrorStaticPart, this, null, e);
            EventHandler.aspectOf().beforeException(point);
        }

        buyerMobile = null;
        buyerName = null;

        selectedDate = null;
    }

    private View createPromotionView(MarketBuySkuPromotionEntity entity) {
        // Inflated with no parent, so the row is built before the desc check below, even for
        // promotions that are then dropped.
        View promotionView = LayoutInflater.from(this).inflate(R.layout.list_item_sku_promotion_1, null);

        TextView promotionText = (TextView) promotionView.findViewById(R.id.tv_promotion);
        TextView promotionTitle = (TextView) promotionView.findViewById(R.id.tv_promotion_title);
        TextView promotionPriceText = (TextView) promotionView.findViewById(R.id.tv_price_off);


        // A null return tells renderSkuInfo to skip this promotion.
        if (TextUtils.isEmpty(entity.desc)) {
            return null;
        }

        promotionText.setText(Html.fromHtml(entity.desc));
        if (!TextUtils.isEmpty(entity.title)) {
            promotionTitle.setVisibility(View.VISIBLE);
            promotionTitle.setText(Html.fromHtml(entity.title));
        } else {
            promotionTitle.setVisibility(View.GONE);
        }

        // price_diff is in hundredths: 500 shows 5 with the yuan unit, and 0 hides the price view.
        if (entity.price_diff == 0) {
            promotionPriceText.setVisibility(View.GONE);
        } else {
            promotionPriceText.setText(priceFormat.format((double) (entity.price_diff) / 100.0) + "元");
            promotionPriceText.setVisibility(View.VISIBLE);
        }

        return promotionView;
    }

    @Override
    public void finish() {
        // Runs on every finish, whether or not the money path registered the receiver. Clearing
        // the field makes the next created page build a new receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        payResultReceiver = null;
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1215, CANCELED finishes the page and OK refetches. Any other result code for
        // it falls through to categoryView.
        if (requestCode == 1215) {
            if (resultCode == RESULT_CANCELED) {
                finish();
                return;
            } else if (resultCode == RESULT_OK) {
                fetchSkuInfo();
                return;
            }
        }

        if (requestCode == REQUEST_CODE_PROXY_BUY && resultCode == RESULT_OK) {
            // The returned pair is kept only when both name and mobile are non-empty. The buyer
            // text is rebuilt from the kept fields in either case.
            String buyerName = data.getStringExtra("name");
            String buyerMobile = data.getStringExtra("mobile");
            if (!TextUtils.isEmpty(buyerMobile) && !TextUtils.isEmpty(buyerName)) {
                this.buyerName = buyerName;
                this.buyerMobile = buyerMobile;
            }

            buyerInfoText.setText(this.buyerMobile + " " + this.buyerName);
        } else {
            categoryView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // An open calendar is closed by hiding its backdrop at once, with no slide-out, instead of
        // leaving the page.
        if (calendarBgView.getVisibility() == View.VISIBLE) {
            calendarBgView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    public static Intent getIntent2Me(String spuId, String skuId) {
        Intent intent = newIntent(MallBuySkuActivity.class);
        // The ids travel as strings. A null spuId becomes the text "null", which then fails to
        // parse in handleIntentExtras and leaves spuId at its old value.
        intent.putExtra("spu_id", spuId + "");
        intent.putExtra("sku_id", skuId + "");
        return intent;
    }

    /**
     * Lets MallBuySkuActivity$3, a class of its own, reach the protected newIntent.
     */
    static Intent newIntentFor(Class<? extends android.app.Activity> clazz) {
        return newIntent(clazz);
    }

    /**
     * The superOn helpers let the static doOn methods, which run from closures, reach the
     * superclass lifecycle methods that they cannot call through super themselves.
     */
    private void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void superOnResume() {
        super.onResume();
    }

    private void superOnNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
