/*
 * A bottom sheet style order dialog for a supply item: it shows the product, price, stock and
 * delivery options, takes a purchase quantity and passes the chosen values to
 * PluginWorkHelper.go2BuyerStartOrder. The constructors only store arguments and read screen size;
 * onCreate inflates the layout and calls initViews, which wires listeners, fills in the starting
 * price and quantity, and may start a coupon lookup. Every quantity edit runs validateQuantity and
 * then updateMarketingState, which share the error flag, currentUnit and the shown price with the
 * radio handlers in onClick. submitOrder reads that shared state, so the price and unit it sends
 * are whatever the last edit or radio click left on screen.
 */
package com.cyrotec.app.mass.supply.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.api.SupplyApi;
import com.cyrotec.app.mass.supply.apiEntity.PackagingEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyPriceEntity;
import com.cyrotec.app.plugin.common.entity.MarketingInfo;
import com.cyrotec.app.plugin.common.entity.SupplyPurchaseOptionEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.SupplyPurchaseManager;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.PriceTextWatcher;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FlowRadioGroup;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 供应详情页的下单弹窗
 */
@NBSInstrumented
public class StartOrderDialogInSupplyDetail extends Dialog implements View.OnClickListener {

    private Context context;

    private String imageUrl;// 订单商品图片
    private String productTitle;// 标题
    private String productSpec;// 商品规格
    private String stockAmount; // 库存数量
    /**
     * Unit code passed to StringUtil.getUnit for the stock text and for the over-stock error
     * message.
     */
    private int unitType; // 库存单位

    /**
     * 正常价格单位
     */
    private int priceUnit = -1;
    /**
     * 单件价格单位
     */
    private int singlePriceUnit = -1;

    /**
     * 当前价格单位
     */
    private int currentUnit = -1;

    /**
     * 正常价格（起批价 起售价）
     */
    @Nullable
    private String currentPrice;
    /**
     * 单件起售价格
     */
    @Nullable
    private String singlePrice;

    /**
     * True after the single-price radio is clicked. While true, validateQuantity only enables the
     * confirm button and skips the stock, minimum and tier checks.
     */
    private boolean singlePriceSelected;

    private SupplyPriceEntity priceEntity;
    /**
     * Ordinary delivery option ids. initViews shows them only when agriLogisticsOptionIds is null
     * or empty; either list being non-empty makes a delivery choice required in submitOrder.
     */
    private ArrayList<Integer> logisticsOptionIds;
    private ArrayList<Integer> agriLogisticsOptionIds;

    /**
     * Stays null until a delivery button is clicked, or auto-clicked when there is one option.
     * submitOrder blocks on null whenever a delivery list is non-empty and sends this button's
     * text.
     */
    @Nullable
    private RadioButton selectedLogisticsButton;

    /**
     * Shows the stock line at first. When purchaseType is 2, validateQuantity and the normal-price
     * radio reuse it for the packaged total.
     */
    private TextView stockOrTotalView;

    private TextView errorView;
    private EditText quantityInput;
    private TextView priceValueView; // 单价
    private TextView priceUnitView; // 价格单位
    private TextView priceLabelView; // 价格label
    private TextView priceTypeLabel;// 零售、批发
    private TextView confirmButton; // 确认提交
    /**
     * Read from the hosting Activity's display in initData.
     */
    private int screenHeight;
    private int screenWidth;
    private View contentView;
    private BuyerCreateOrderEntity buyerOrder;
    /**
     * When 2, quantity is counted in packages: the quantity times packaging.package_amount is
     * shown as a total, and the single-price mode uses different labels.
     */
    private int purchaseType = 1;
    private PackagingEntity packaging; // 包装信息
    /**
     * Set by showError and cleared by clearError or the single-price radio; submitOrder refuses to
     * continue while it is true.
     */
    private boolean hasInputError;
    /**
     * -1 means no coupon lookup; initViews fetches coupon data only for any other value.
     */
    private long couponId;
    @Nullable
    private SupplyApi.ValidateCouponResponse couponResponse;
    /**
     * Recomputed by updateMarketingState; submitOrder takes the coupon variant of the order call
     * only when this is true.
     */
    private boolean couponApplicable = false;
    /**
     * Filled by showMarketingInfo; updateMarketingState restyles it to show whether the coupon
     * applies.
     */
    TextView marketingTextView;

    /**
     * 买家的下单参数
     */
    public static class BuyerCreateOrderEntity {
        /**
         * submitOrder concatenates each field with an empty string, so a null field reaches the
         * order call as the text "null".
         */
        @Nullable
        public String sellerId;
        @Nullable
        public String productId;
        @Nullable
        public String skuId;
        @Nullable
        public String relatedId;
        @Nullable
        public String sourceId;
        @Nullable
        public String addressId;
        @Nullable
        public String logisticsId;
        @Nullable
        public String packageId;
        @Nullable
        public String couponCode;
        @Nullable
        public String buyerRemark;
        @Nullable
        public String deliveryDate;
        @Nullable
        public String extraOne;
        @Nullable
        public String extraTwo;
        @Nullable
        public String extraThree;
        @Nullable
        public String extraFour;
    }

    /**
     * The couponId overload; any value other than -1 makes initViews request coupon data.
     */
    public StartOrderDialogInSupplyDetail(Context context, String imageUrl, String productTitle,
                                          String cropItemName, String stockAmount, int unitType,
                                          SupplyPriceEntity priceEntity, ArrayList<Integer> logisticsOptionIds,
                                          ArrayList<Integer> agriLogisticsOptionIds, BuyerCreateOrderEntity buyerOrder, int purchaseType, PackagingEntity packaging, long couponId) {
        super(context, R.style.dialogNoTitle);
        initData(context, imageUrl, productTitle, cropItemName, stockAmount, unitType, priceEntity, logisticsOptionIds, agriLogisticsOptionIds, buyerOrder, purchaseType, packaging, couponId);
    }

    /**
     * Passes -1 as couponId, so the dialog never requests coupon data.
     */
    public StartOrderDialogInSupplyDetail(Context context, String imageUrl, String productTitle,
                                          String cropItemName, String stockAmount, int unitType,
                                          SupplyPriceEntity priceEntity, ArrayList<Integer> logisticsOptionIds,
                                          ArrayList<Integer> agriLogisticsOptionIds, BuyerCreateOrderEntity buyerOrder, int purchaseType, PackagingEntity packaging) {
        super(context, R.style.dialogNoTitle);
        initData(context, imageUrl, productTitle, cropItemName, stockAmount, unitType, priceEntity, logisticsOptionIds, agriLogisticsOptionIds, buyerOrder, purchaseType, packaging, -1);
    }

    /**
     * Recomputes the error state, the confirm button and the shown tier price from the quantity
     * text. Only a positive number is checked; zero or a negative value shows an error and
     * disables the button. In single-price mode only the button is enabled, with
     * no stock or tier check.
     */
    private void validateQuantity(String text) {
        // Empty text disables confirm without an error message. Any other text is parsed as a
        // double here, outside the later try block.
        if (!TextUtils.isEmpty(text)) {
            Double num = Double.parseDouble(text);
            if (num > 0) {
                if (!singlePriceSelected) {
                    // Example: stock "100" and quantity 120 shows the over-stock error and returns
                    // before any price update. A quantity of 80 clears the error and continues.
                    if (!TextUtils.isEmpty(stockAmount)) {
                        //校验库存大小
                        if (num > Double.parseDouble(stockAmount)) {
                            showError("该卖家暂不支持高于" + stockAmount + StringUtil.getUnit(unitType) + "的订单！");
                            return;
                        } else {
                            clearError();
                        }
                    }
                    // Example: 3 packages with package_amount 20 shows a total of 60.0 in the
                    // package unit. This is skipped when the normal and single price units are the
                    // same.
                    if (purchaseType == 2) {
                        if (packaging != null && packaging.package_amount > 0 && priceEntity.price_unit != priceEntity.price_unit_single) {
                            stockOrTotalView.setVisibility(View.VISIBLE);
                            stockOrTotalView.setText("合" + num * packaging.package_amount + StringUtil.getUnit(packaging.package_unit));
                        }
                    }
                    // Quantity limits and tier prices come from priceEntity. A missing or empty
                    // amount string counts as 0.
                    if (priceEntity != null) {
                        try {
                            // With no tier amounts, any positive quantity is accepted.
                            if (TextUtils.isEmpty(priceEntity.price_small_amount) && TextUtils.isEmpty(priceEntity.price_large_amount)) {
                                confirmButton.setEnabled(true);
                            } else {
                                // Same unit for normal and single price. A quantity below the
                                // minimum is accepted when price_single exists and shows the
                                // single price instead of an error.
                                if (priceEntity.price_unit == priceEntity.price_unit_single) {
                                    Double smallAmount = TextUtils.isEmpty(priceEntity.price_small_amount) ? 0 : Double.parseDouble(priceEntity.price_small_amount);
                                    Double largeAmount = TextUtils.isEmpty(priceEntity.price_large_amount) ? 0 : Double.parseDouble(priceEntity.price_large_amount);
                                    // Example: small amount 10, no price_single, quantity 5 shows
                                    // the minimum-order error. With price_single set, 5 falls
                                    // through to the single-price tier below.
                                    if (smallAmount > 0 && num < smallAmount && TextUtils.isEmpty(priceEntity.price_single)) {
                                        showError("该卖家暂不支持低于" + priceEntity.price_small_amount + StringUtil.getUnit(priceEntity.price_unit) + "的批发订单！");
                                    } else if (smallAmount == 0 && num < largeAmount && TextUtils.isEmpty(priceEntity.price_single)) {
                                        showError("该卖家暂不支持低于" + priceEntity.price_large_amount + StringUtil.getUnit(priceEntity.price_unit) + "的批发订单！");
                                    } else { // 校验价格
                                        // Tiers are checked in order, so a later match overwrites
                                        // the shown price. Example: small 10 and large 50:
                                        // quantity 30 shows price_small and 60 shows price_large.
                                        if (num >= smallAmount && largeAmount > 0 && num < largeAmount && !TextUtils.isEmpty(priceEntity.price_small)) {
                                            priceValueView.setText(priceEntity.price_small);//小批量
                                            priceLabelView.setText("起批价");
                                            priceTypeLabel.setText(context.getString(R.string.msgtask_tab_wholesale));
                                        }

                                        // 大批量
                                        if (largeAmount > 0 && num >= largeAmount && !TextUtils.isEmpty(priceEntity.price_large)) {
                                            priceValueView.setText(priceEntity.price_large);
                                            priceLabelView.setText("起批价");
                                            priceTypeLabel.setText(context.getString(R.string.msgtask_tab_wholesale));
                                        }
                                        // 单件价格
                                        if (num > 0 && (num < largeAmount && smallAmount <= 0 || (smallAmount > 0 && num < smallAmount))
                                                && !TextUtils.isEmpty(priceEntity.price_single)) {
                                            // Reached when the quantity is below the first tier.
                                            // Example: small 0, large 50, quantity 20, or small
                                            // 10, quantity 5.
                                            priceValueView.setText(priceEntity.price_single);//一件
                                            if (purchaseType == 2) {
                                                stockOrTotalView.setVisibility(View.GONE);
                                                priceLabelView.setText("零售");
                                                priceTypeLabel.setText(context.getString(R.string.msgtask_tab_wholesale));
                                            } else {
                                                priceLabelView.setText("一件起售");
                                                priceTypeLabel.setText(context.getString(R.string.msgtask_tab_retail));
                                            }
                                        }
                                        // This branch passed the minimum checks, so any earlier
                                        // error is cleared and confirm is re-enabled.
                                        if (num > 0) {
                                            clearError();
                                        }
                                    }
                                } else {
                                    // Different units for normal and single price. There is no
                                    // single-price fallback: a quantity below the minimum always
                                    // shows the error, but the tier price below is still updated.
                                    Double smallAmount = TextUtils.isEmpty(priceEntity.price_small_amount) ? 0 : Double.parseDouble(priceEntity.price_small_amount);
                                    Double largeAmount = TextUtils.isEmpty(priceEntity.price_large_amount) ? 0 : Double.parseDouble(priceEntity.price_large_amount);
                                    if (smallAmount > 0 && num < smallAmount) {
                                        showError("该卖家暂不支持低于" + priceEntity.price_small_amount + StringUtil.getUnit(priceEntity.price_unit) + "的批发订单！");
                                    } else if (smallAmount == 0 && num < largeAmount) {
                                        showError("该卖家暂不支持低于" + priceEntity.price_large_amount + StringUtil.getUnit(priceEntity.price_unit) + "的批发订单！");
                                    } else {
                                        clearError();
                                    }
                                    // 校验价格
                                    if (num >= smallAmount && largeAmount > 0 && num < largeAmount && !TextUtils.isEmpty(priceEntity.price_small)) {
                                        // Example: small 10, large 50, quantity 30 shows
                                        // price_small, and 50 or more shows price_large. The
                                        // labels are left as they were.
                                        priceValueView.setText(priceEntity.price_small);//小批量
                                    }
                                    // 大批量
                                    if (largeAmount > 0 && num >= largeAmount && !TextUtils.isEmpty(priceEntity.price_large)) {
                                        priceValueView.setText(priceEntity.price_large);
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // Parse failures of the tier strings end up here, leaving the views as
                            // the earlier steps set them.
                            LocalLog.log(e, "com/ymt360/app/mass/supply/view/StartOrderDialogInSupplyDetail");
                            e.printStackTrace();
                        }
                    }
                } else {
                    confirmButton.setEnabled(true);
                }
            } else {
                showError("请填写合理的购买数量");
            }

        } else {
            // Clearing the input also clears and hides the package total.
            if (purchaseType == 2) {
                stockOrTotalView.setText("");
                stockOrTotalView.setVisibility(View.GONE);
            }
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Hides the placeholder with GONE so the error text takes its place, and disables confirm,
     * which submitOrder backs with the hasInputError check.
     */
    private void showError(String msg) {
        errorView.setVisibility(View.VISIBLE);
        findViewById(R.id.error_placeholder_view).setVisibility(View.GONE);
        errorView.setText(msg);
        hasInputError = true;
        confirmButton.setEnabled(false);
    }

    /**
     * INVISIBLE keeps the placeholder's space, so the layout keeps its height while no error is
     * shown.
     */
    private void clearError() {
        errorView.setVisibility(View.GONE);
        findViewById(R.id.error_placeholder_view).setVisibility(View.INVISIBLE);
        hasInputError = false;
        confirmButton.setEnabled(true);
    }

    /**
     * Checks run in this order: empty quantity, a pending input error, then a required delivery
     * choice. Each failure shows a centered toast and returns before tracking or navigation.
     */
    private void submitOrder() {

        String quantity = quantityInput.getText().toString();
        if (TextUtils.isEmpty(quantity)) {
            ToastUtil.showInCenter("请填写购买数量");
            return;
        }

        // Repeats the error text on screen, or a generic message if that text is empty.
        if (hasInputError) { // 交易数量时错误信息
            ToastUtil.showInCenter(!TextUtils.isEmpty(errorView.getText().toString()) ? errorView.getText().toString() : "请填写合理的购买数量");
            return;
        }

        // A delivery choice is required if either delivery list is non-empty.
        if ((logisticsOptionIds != null && logisticsOptionIds.size() > 0) ||
                (agriLogisticsOptionIds != null && agriLogisticsOptionIds.size() > 0)) {
            if (selectedLogisticsButton == null) {
                ToastUtil.showInCenter("请选择物流方式");
                return;
            }
        }

        // 下单统计
        StatServiceUtil.trackEventWithParams("ymt_order", "related_id",
                (buyerOrder.relatedId + ""), "select", "supply");

        // The coupon variant also sends coupon_id and marketing_info. It is used only after a
        // coupon response arrived and updateMarketingState judged it applicable for the current
        // quantity and unit.
        if (couponResponse != null && couponResponse.marketing_info != null && couponApplicable) {
            // The price is the text in priceValueView, so it is the tier or single price last
            // shown. The unit is currentUnit as set by initViews or the radios.
            PluginWorkHelper.go2BuyerStartOrder(
                    buyerOrder.sellerId + "",
                    buyerOrder.productId + "",
                    buyerOrder.skuId + "",
                    buyerOrder.relatedId + "",
                    "1",
                    buyerOrder.addressId + "",
                    buyerOrder.logisticsId + "",
                    buyerOrder.packageId + "",
                    "-1",
                    buyerOrder.buyerRemark + "",
                    buyerOrder.deliveryDate + "",
                    priceValueView.getText().toString(),
                    currentUnit + "",
                    quantity,
                    selectedLogisticsButton != null ? selectedLogisticsButton.getText().toString() : "",  couponResponse.coupon_id,
                    couponResponse.marketing_info
                    );
        } else {
            // Same arguments as the coupon call, minus the coupon fields.
            PluginWorkHelper.go2BuyerStartOrder(
                    buyerOrder.sellerId + "",
                    buyerOrder.productId + "",
                    buyerOrder.skuId + "",
                    buyerOrder.relatedId + "",
                    "1",
                    buyerOrder.addressId + "",
                    buyerOrder.logisticsId + "",
                    buyerOrder.packageId + "",
                    "-1",
                    buyerOrder.buyerRemark + "",
                    buyerOrder.deliveryDate + "",
                    priceValueView.getText().toString(),
                    currentUnit + "",
                    quantity,
                    selectedLogisticsButton != null ? selectedLogisticsButton.getText().toString() : "");
        }

    }

    /**
     * Only stores state and does no view binding. The context is cast to Activity, so passing any
     * other Context throws ClassCastException here.
     */
    private void initData(Context context, String imageUrl, String productTitle, String cropItemName,
                          String stockAmount, int unitType, SupplyPriceEntity priceEntity,
                          ArrayList<Integer> logisticsOptionIds, ArrayList<Integer> agriLogisticsOptionIds,
                          BuyerCreateOrderEntity buyerOrder, int purchaseType, PackagingEntity packaging, long couponId) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.productTitle = productTitle;
        this.productSpec = cropItemName;
        this.stockAmount = stockAmount;
        this.unitType = unitType;
        this.priceEntity = priceEntity;
        this.logisticsOptionIds = logisticsOptionIds;
        this.agriLogisticsOptionIds = agriLogisticsOptionIds;
        this.buyerOrder = buyerOrder;
        this.purchaseType = purchaseType;
        this.packaging = packaging;
        this.couponId = couponId;

        // Screen size comes from the hosting Activity's default display.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // onCreate inflates the layout again and uses that copy as the dialog content. initViews
        // then binds to the copy from onCreate.
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_start_order, null);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Order matters here: every view field is bound before quantityInput.setText further down.
     * That setText fires the text watcher, which calls validateQuantity and updateMarketingState,
     * and both touch those views.
     */
    private void initViews() {
        contentView.findViewById(R.id.dialog_close_view).setOnClickListener(this);

        ImageView contentImageView = contentView.findViewById(R.id.supply_icon);
        TextView titleView = contentView.findViewById(R.id.product_title_view);
        TextView productSpecView = contentView.findViewById(R.id.product_spec_view);

        marketingTextView = contentView.findViewById(R.id.marketing_info_view);
        View marketingInfoPanel = contentView.findViewById(R.id.marketing_info_panel);
        marketingInfoPanel.setVisibility(View.GONE);
        // The coupon request runs asynchronously. Only a response that passes both filters reaches
        // showMarketingInfo, and errors go to onLoadError.
        if (couponId != -1) {//把marketing信息设置到对应view中来
            RxAPI.fetch(new SupplyApi.ValidateCouponRequest(
                    couponId),getWindow().getDecorView()).filter(StartOrderDialogInSupplyDetail::isValidResponse).
                    filter(StartOrderDialogInSupplyDetail::hasResponse).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(
                            response -> showMarketingInfo(marketingInfoPanel, response),
                            StartOrderDialogInSupplyDetail::onLoadError
                    );
        }

        stockOrTotalView = contentView.findViewById(R.id.product_stock_view);
        errorView = contentView.findViewById(R.id.error_view);
        quantityInput = contentView.findViewById(R.id.quantity_input);
        quantityInput.addTextChangedListener(new PriceTextWatcher());
        // Runs after PriceTextWatcher, which is added first.
        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //输入文本之后调用
            @Override
            public void afterTextChanged(Editable s) {
                // Validation runs first so that the error state and tier price are current before
                // the coupon state is recomputed from the same text.
                validateQuantity(s.toString());
                updateMarketingState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Both radios are handled in onClick by id, not through the group's own change listener.
        RadioGroup priceTypeSelectRadio = contentView.findViewById(R.id.price_type_radio);
        RadioButton radio1 = contentView.findViewById(R.id.normal_price_radio);
        radio1.setOnClickListener(this);
        RadioButton radio2 = contentView.findViewById(R.id.single_price_radio);
        radio2.setOnClickListener(this);
        priceValueView = contentView.findViewById(R.id.price_view);
        priceUnitView = contentView.findViewById(R.id.price_unit_view);
        priceLabelView = contentView.findViewById(R.id.price_label);
        priceTypeLabel = contentView.findViewById(R.id.tv_wholesale);

        FlowRadioGroup logisticsGroup = contentView.findViewById(R.id.logistics_group);

        confirmButton = contentView.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);

        // 产品图片
        if (!TextUtils.isEmpty(imageUrl)) {
            // The image request is sized to the px_158 dimension in both directions. Without a
            // URL, a default drawable is shown.
            ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(imageUrl, context.getResources()
                    .getDimensionPixelSize(R.dimen.px_158), context.getResources()
                    .getDimensionPixelSize(R.dimen.px_158)), contentImageView);
        } else {
            contentImageView.setImageResource(com.cyrotec.app.plugin.common.R.drawable.ic_default_indoor);
        }

        // 产品名称
        titleView.setText(productTitle);
        // 品种名称
        productSpecView.setText(productSpec);
        // 库存数量
        if (!TextUtils.isEmpty(stockAmount)) {
            stockOrTotalView.setText("存货" + stockAmount + StringUtil.getUnit(unitType));
        } else {
            stockOrTotalView.setVisibility(View.GONE);
        }
        priceTypeLabel.setText(context.getString(R.string.msgtask_tab_wholesale));
        String amount = "";
        String priceLabel = "";// 可为一件起售、起批价
        // 价格初始化
        if (this.priceEntity != null) {
            // Chooses the starting price in the order large tier, small tier, then single. Only
            // the single price uses price_unit_single.
            if (!TextUtils.isEmpty(priceEntity.price_large)) { // 优先大批量
                currentPrice = priceEntity.price_large;
                priceUnit = priceEntity.price_unit;
                priceLabel = "起批价";
                if (!TextUtils.isEmpty(priceEntity.price_large_amount)) {
                    // The minimum amount is cut to a whole number. Example: "50.0" becomes "50"
                    // and "12.7" becomes "12".
                    amount = String.valueOf((long) Double.parseDouble(priceEntity.price_large_amount));
                } else {
                    amount = "";
                }
            } else if (!TextUtils.isEmpty(priceEntity.price_small)) { // 其次小批量
                currentPrice = priceEntity.price_small;
                priceUnit = priceEntity.price_unit;
                priceLabel = "起批价";
                if (!TextUtils.isEmpty(priceEntity.price_small_amount)) {
                    amount = String.valueOf((long) Double.parseDouble(priceEntity.price_small_amount));
                } else {
                    amount = "";
                }
            } else if (!TextUtils.isEmpty(priceEntity.price_single)) { // 最后一件起售
                currentPrice = priceEntity.price_single;
                priceUnit = priceEntity.price_unit_single;
                priceLabel = "一件起售";
                if (!TextUtils.isEmpty(priceEntity.price_single_amount)) {
                    amount = String.valueOf((long) Double.parseDouble(priceEntity.price_single_amount));
                } else {
                    amount = "";
                }
            }
            // currentUnit starts at the normal unit and is later switched by the radios. Without
            // any price it stays at the priceUnit default of -1.
            currentUnit = priceUnit;
            if (currentPrice != null) {
                priceValueView.setText(currentPrice);
            }
            String priceUnitStr = StringUtil.getPriceUnit(priceUnit);
            if (priceUnitStr != null) {
                priceUnitView.setText(priceUnitStr);
            }
            priceLabelView.setText(priceLabel);
            // 数量
            quantityInput.setText(amount);
            // The setText above has already run validateQuantity with the starting amount. The
            // cursor is then moved to the end of that text.
            if (!TextUtils.isEmpty(amount)) {
                quantityInput.setSelection(quantityInput.getText().length());
            }

            // 是否存在单件或其他选项
            if (priceEntity.price_unit >= 0 && priceEntity.price_unit_single >= 0 && priceEntity.price_unit_single != priceEntity.price_unit) {
                // The unit radios are shown only when both units are non-negative and differ. Each
                // radio is labelled with its unit.
                String unitStr = StringUtil.getUnit(priceEntity.price_unit);
                if (unitStr != null) {
                    radio1.setText(unitStr);
                }
                String singleUnitStr = StringUtil.getUnit(priceEntity.price_unit_single);
                if (singleUnitStr != null) {
                    radio2.setText(singleUnitStr);
                }
            } else {
                // INVISIBLE keeps the radio group's space while a plain unit label is shown
                // instead.
                priceTypeSelectRadio.setVisibility(View.INVISIBLE);
                TextView unitTextView = contentView.findViewById(R.id.unit_view);
                unitTextView.setVisibility(View.VISIBLE);
                // Example: price_unit -1 and price_unit_single 3 shows unit 3. Otherwise
                // price_unit wins.
                int unitTag = priceEntity.price_unit < 0 ? priceEntity.price_unit_single : priceEntity.price_unit;
                String unitstr = StringUtil.getUnit(unitTag);
                if (unitstr != null) {
                    unitTextView.setText(unitstr);
                }
            }
        }

        // A non-empty agricultural list takes precedence, and its ids are resolved by a different
        // lookup.
        boolean isAgri = ((agriLogisticsOptionIds != null) && (agriLogisticsOptionIds.size() > 0));
        ArrayList<Integer> shownLogisticsOptionIds = isAgri ? agriLogisticsOptionIds : logisticsOptionIds;//isAgri为true时显示的是农资物流
        // 物流方式
        if (shownLogisticsOptionIds != null && shownLogisticsOptionIds.size() > 0) {
            // Buttons are rebuilt from the ids each time. An id that does not resolve to an option
            // is skipped.
            logisticsGroup.removeAllViews();
            for (Integer logisticsOptionId : shownLogisticsOptionIds) {
                SupplyPurchaseOptionEntity logisticsOption = null;
                if (isAgri) {
                    logisticsOption = SupplyPurchaseManager.getInstance().getAgriResLogisticsOptionById(logisticsOptionId);
                } else {
                    logisticsOption = SupplyPurchaseManager.getInstance().getLogisticsOption(logisticsOptionId);
                }
                if (logisticsOption != null) {
                    final RadioButton logisticsButton = new RadioButton(context);
                    // An empty StateListDrawable replaces the radio indicator, so selection is
                    // shown only through the background.
                    logisticsButton.setButtonDrawable(new StateListDrawable());

                    Resources res = context.getResources();
                    if (res != null) {
                        logisticsButton.setTextColor(res.getColorStateList(R.color.selector_radio_text_color));
                        logisticsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.px_28));
                        int paddingX = res.getDimensionPixelSize(R.dimen.px_12);
                        int paddingY = res.getDimensionPixelSize(R.dimen.px_24);
                        logisticsButton.setBackgroundResource(R.drawable.shape_bg_rect_radio_gray_lighter_round);
                        logisticsButton.setPadding(paddingX, paddingY, paddingX, paddingY);
                        logisticsButton.setText(logisticsOption.option_name);
                        logisticsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A click reported as a fast double click is ignored, so the
                                // selection stays unchanged.
                                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                                    return;
                                }
                                NBSActionInstrumentation.onClickEventEnter(v);
                                LocalLog.log(v, "com/cyrotec/app/mass/supply/view/StartOrderDialogInSupplyDetail$2");
                                // Only the previously selected button is reset. The group does not
                                // track selection; this field does.
                                if (selectedLogisticsButton != null)
                                    selectedLogisticsButton.setBackgroundResource(com.cyrotec.app.plugin.common.R.drawable.selector_bg_rect_radio);
                                v.setBackgroundResource(R.drawable.shape_bg_rect_radio_red_round);
                                // 记录当前选中的物流方式
                                StartOrderDialogInSupplyDetail.this.selectedLogisticsButton = logisticsButton;
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        // A single option is selected automatically, so submitOrder will not ask
                        // the user to pick one.
                        if(shownLogisticsOptionIds.size()==1){
                            logisticsButton.performClick();
                        }
                    }

                    // Buttons are added to the group even when resources are null, in which case
                    // they have no listener or styling.
                    logisticsGroup.addView(logisticsButton);
                }
            }
        } else {
            // With no delivery options, the whole delivery section is hidden.
            contentView.findViewById(R.id.sv_logistics_container).setVisibility(View.GONE);
        }
    }

    /**
     * First filter on the coupon response; responses that report a status error are dropped.
     */
    private static Boolean isValidResponse(SupplyApi.ValidateCouponResponse response) {
        return !response.isStatusError();
    }

    /**
     * Second filter; only non-null responses reach showMarketingInfo.
     */
    private static Boolean hasResponse(SupplyApi.ValidateCouponResponse response) {
        return response != null;
    }

    /**
     * Stores the response before checking marketing_info. updateMarketingState then sets
     * couponApplicable before the text is built.
     */
    private void showMarketingInfo(View rootView, SupplyApi.ValidateCouponResponse response) {
        couponResponse = response;
        if (response == null || response.marketing_info == null) {
            return;
        }
        updateMarketingState();

        //设置优惠文案
        CharSequence[] codeArray = getContext().getResources().getTextArray(R.array.marketing_info_text_array);
        String marketingText = null;
        MarketingInfo marketingInfo = couponResponse.marketing_info;
        int marketingType = marketingInfo.marketing_type;
        String unitText = StringUtil.getUnit(marketingInfo.unit);

        // marketing_type selects a template from marketing_info_text_array by index. Only values
        // from 1 to the array length are shown; any other value leaves the panel hidden.
        if (marketingType > codeArray.length || marketingType <= 0) {
            return;
        }

        // Type 2 shows the discount unchanged. For other types it is divided by 100: a discount of
        // 250 becomes 2.5, and type 1 truncates that to "2".
        String discountText = "" + couponResponse.marketing_info.discount;
        if (marketingType != 2) {
            Double discountValue = Double.valueOf(couponResponse.marketing_info.discount) * 1.0 / 100;
            discountText = marketingType == 1 ? "" + discountValue.intValue() : "" + discountValue;
        }


        // The template receives, in order, the required amount, the unit text, the discount text
        // and the unit text again.
        marketingText = String.format(codeArray[marketingType - 1] + "",
                couponResponse.marketing_info.amount + "",
                unitText,
                discountText,
                unitText);
        marketingTextView.setText(marketingText);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Coupon request errors are consumed here, and the marketing panel stays hidden.
     */
    private static void onLoadError(Throwable t) {

    }

    /**
     * Changes the alpha of the window of the activity reported as current by the application
     * object.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = BaseYMTApp.getInstance().getCurrentActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        BaseYMTApp.getInstance().getCurrentActivity().getWindow().setAttributes(lp);
    }

    /**
     * Called from the text watcher, both radio branches and showMarketingInfo, so it must read the
     * current quantity and currentUnit each time. It does nothing until a response with
     * marketing_info has arrived.
     */
    private void updateMarketingState() {
        if (couponResponse == null || couponResponse.marketing_info == null) {
            return;
        }
        // A quantity that is empty, below marketing_info.amount or not an integer marks the coupon
        // as not applicable. Example: with amount 10, "8" fails, and "12.5" fails because
        // Integer.valueOf throws.
        String quantity = quantityInput.getText().toString().trim();
        if (TextUtils.isEmpty(quantity)) {
            couponApplicable = false;
            marketingTextView.setBackgroundResource(R.drawable.button_coupon_disable);
            marketingTextView.setTextColor(getContext().getResources().getColor(R.color.color_FF8300));
            return;
        }
        try {
            long quantityText = Integer.valueOf(quantity);
            if (quantityText < couponResponse.marketing_info.amount) {
                couponApplicable = false;
                marketingTextView.setBackgroundResource(R.drawable.button_coupon_disable);
                marketingTextView.setTextColor(getContext().getResources().getColor(R.color.color_FF8300));
                return;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/view/StartOrderDialogInSupplyDetail");
            couponApplicable = false;
            marketingTextView.setBackgroundResource(R.drawable.button_coupon_disable);
            marketingTextView.setTextColor(getContext().getResources().getColor(R.color.color_FF8300));
            return;
        }

        MarketingInfo marketingInfo = couponResponse.marketing_info;
        int marketingUnit = marketingInfo.unit;
        // The coupon also requires its unit to match currentUnit. Example: amount 10, unit 3,
        // quantity "12" applies only while currentUnit is 3.
        if (marketingUnit == currentUnit) {
            couponApplicable = true;
            marketingTextView.setBackgroundResource(R.drawable.button_coupon_enable);
            marketingTextView.setTextColor(getContext().getResources().getColor(R.color.color_FFFB7D7D));
        } else {
            couponApplicable = false;
            marketingTextView.setBackgroundResource(R.drawable.button_coupon_disable);
            marketingTextView.setTextColor(getContext().getResources().getColor(R.color.color_FF8300));
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks on any of these views return before any handling.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/supply/view/StartOrderDialogInSupplyDetail");
        // Views are told apart by id: the close button, confirm, and the two price-unit radios.
        int i = v.getId();
        // This branch hides the soft keyboard and then dismisses the dialog.
        if (i == R.id.dialog_close_view) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            dismiss();

        } else if (i == R.id.confirm_btn) {
            submitOrder();

        } else if (i == R.id.normal_price_radio) {
            // Restores the normal price and unit, then recomputes coupon state and revalidates the
            // quantity under the normal rules.
            StatServiceUtil.trackEventFullCompat("supply_details_click", "start_order", "switch_normal_price", "", "");

            singlePriceSelected = false;
            if (currentPrice != null) {
                priceValueView.setText(currentPrice);
            }
            String priceUnitStr = StringUtil.getPriceUnit(priceUnit);
            if (priceUnitStr != null) {
                priceUnitView.setText(priceUnitStr);
            }
            priceLabelView.setText("起批价");
            priceTypeLabel.setText(context.getString(R.string.msgtask_tab_wholesale));
            // currentUnit must change before updateMarketingState, which compares it with the
            // coupon unit.
            currentUnit = priceUnit;
            updateMarketingState();
            validateQuantity(quantityInput.getText().toString());
            // The package total is recomputed here because validateQuantity can return before
            // reaching it, for example on the over-stock error.
            if (purchaseType == 2) {
                if (packaging != null && packaging.package_amount > 0 && priceEntity.price_unit != priceEntity.price_unit_single && !TextUtils.isEmpty(quantityInput.getText().toString())) {
                    stockOrTotalView.setText("合" + Double.parseDouble(quantityInput.getText().toString()) * packaging.package_amount + StringUtil.getUnit(packaging.package_unit));
                }
            }
        } else if (i == R.id.single_price_radio) {
            StatServiceUtil.trackEventFullCompat("supply_details_click", "start_order", "switch_single_price", "", "");

            // Clears any error directly. The quantity is not revalidated here; later edits only
            // re-enable confirm while this mode is on.
            singlePriceSelected = true;
            hasInputError = false;
            confirmButton.setEnabled(true);
            errorView.setVisibility(View.GONE);
            findViewById(R.id.error_placeholder_view).setVisibility(View.INVISIBLE);

            // Resolved on the first click, while singlePriceUnit is still -1. The current price is
            // used as a fallback, and price_single and its unit replace it when present. With no
            // price_single the unit stays -1, so this runs again on every click.
            if (TextUtils.isEmpty(singlePrice) || singlePriceUnit < 0) {
                this.singlePrice = this.currentPrice;
                if (this.priceEntity != null && !TextUtils.isEmpty(this.priceEntity.price_single)) {
                    this.singlePrice = this.priceEntity.price_single;
                    this.singlePriceUnit = this.priceEntity.price_unit_single;
                }
            }
            if (this.singlePrice != null) {
                priceValueView.setText(this.singlePrice);
            }
            // The shown unit text and currentUnit both follow singlePriceUnit, which can still be
            // -1 as described above.
            String priceUnitStr = StringUtil.getPriceUnit(this.singlePriceUnit);
            priceUnitView.setText(priceUnitStr);
            currentUnit = this.singlePriceUnit;
            updateMarketingState();
            // For packaged purchases the package total is cleared and hidden, because single
            // pricing does not use it.
            if (purchaseType == 2) {
                stockOrTotalView.setText("");
                stockOrTotalView.setVisibility(View.GONE);
                priceLabelView.setText("零售");
                priceTypeLabel.setText(context.getString(R.string.msgtask_tab_wholesale));
            } else {
                priceLabelView.setText("一件起售");
                priceTypeLabel.setText(context.getString(R.string.msgtask_tab_retail));
            }
        }

        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * The window is sized and set to pan before the content is set. initViews then binds the
     * freshly inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置dialog的宽度为屏幕宽度，高度自适应
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // ADJUST_PAN moves the window so the focused quantity field stays visible when the soft
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        contentView = LayoutInflater.from(context).inflate(R.layout.activity_start_order, null);
        setContentView(contentView);
        initViews();

        // When goes2SmsVerification returns true, the dialog dismisses itself right after being
        // built.
        if (PhoneNumberManagerHelp.getInstance().
                goes2SmsVerification("", context)) {
            dismiss();
        }
    }
}
