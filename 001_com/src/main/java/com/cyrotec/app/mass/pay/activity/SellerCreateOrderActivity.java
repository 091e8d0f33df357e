/*
 * Shows a product passed in through intent extras and lets a seller enter a quantity and a total
 * price in yuan. The seller can then create an order through TransactionOrderApi or open a share
 * link built from the same numbers. onCreate parses and checks the extras in loadIntentParams,
 * binds the views, wires the listeners and then fills the product views; onNewIntent repeats the
 * parse and fill. validateInput is the only method that sets amount and totalCost, and both the
 * order request and the share link read those fields right after it returns true. Result code 777
 * and RESULT_OK are passed back up the activity stack, so callers can tell whether the seller
 * backed out or an order was created.
 */
package com.cyrotec.app.mass.pay.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.order.YMTOrderActivity;
import com.cyrotec.app.mass.pay.api.TransactionOrderApi;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.PriceTextWatcher;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.math.BigDecimal;
import java.net.URLEncoder;

import org.apache.http.Header;

/**
 * 聊天界面财，天贝
 */
@NBSInstrumented
@PageInfo(business = "tianbei", owner = "张三", pageName = "田贝-聊天快捷下单界面", pageSubtitle = "")
@Router(path = "chat_create_order_2")
public class SellerCreateOrderActivity extends YMTOrderActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private ImageView productImage;
    private TextView productNameView, priceView, priceUnitView, specView, unitView;
    private EditText amountInput, priceInput;
    private Button sendToCustomerButton;
    private Button wxButton;
    private Button ymtButton;
    private LinearLayout chatOrderLayout;
    /**
     * 货品信息
     */
    private long supplyId;
    /**
     * These three strings are copied from extras as they are and may be null; they are displayed
     * and forwarded without any fallback.
     */
    @Nullable
    private String productName, productSpec, productImg;
    /**
     * 货品价格，单位为分
     */
    private long priceInCent;
    /**
     * 货品单位
     */
    private int priceUnit;
    /**
     * 用户填写的内容
     */
    private long amount;
    /**
     * 总价:分
     */
    private long totalCost;
    /**
     * 买家id
     */
    private long buyerCustomerId;
    /**
     * Both watchers are kept in fields so onDestroy can remove the same instances that setListener
     * attached.
     */
    private TextWatcher amountWatcher;
    private NewWatcher priceWatcher;
    /**
     * 货品skuID
     */
    private long supplySkuId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The instrumentation begin and end calls wrap the whole creation, so the measured time
        // includes layout inflation and data binding.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_create_order);

        // Order matters here: fillProductViews reads the fields parsed by loadIntentParams, and
        // setListener attaches to views that initView must look up first.
        loadIntentParams();
        initView();
        setListener();

        fillProductViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setListener() {
        titleBar.getTitleView().setTextColor(0xff333333);
        titleBar.setTitleText("发送付款单");

        wxButton.setOnClickListener(this);
        ymtButton.setOnClickListener(this);
        // With is_show_send_ymt false or absent, only ymtButton stays visible. With it true, the
        // send button and wxButton stay visible and ymtButton is hidden.
        if (!getIntent().getBooleanExtra("is_show_send_ymt", false)) {
            sendToCustomerButton.setVisibility(View.GONE);
            wxButton.setVisibility(View.GONE);
        } else {
            ymtButton.setVisibility(View.GONE);
        }

        // Only afterTextChanged does any work, so the buttons are re-evaluated once per edit of
        // the quantity field.
        amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshButtonState();
            }
        };
        amountInput.addTextChangedListener(amountWatcher);
        priceWatcher = new NewWatcher();
        priceInput.addTextChangedListener(priceWatcher);
        sendToCustomerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that XClickUtil.isFastDoubleClick flags returns before the
                // instrumentation enter call, so no matching exit call is needed.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/SellerCreateOrderActivity$2");

                // validateInput fills amount and totalCost, which the request below reads, so it
                // must run before the request is built.
                if (validateInput()) {
                    hideImm();
                    StatServiceUtil.trackEventWithValidation("seller_create_order", "function","发给一亩田客户");
                    // create order, send sending_msg_type == 9
                    sendToCustomerButton.setEnabled(false);
                    showProgressDialog();// 统一处理进度框
                    // The request sends the listed price in cents (priceInCent) and the seller's
                    // total in cents (totalCost) as separate values, together with the sku id,
                    // which may be 0, and the buyer id.
                    api.fetch(new TransactionOrderApi.CreateOrderRequest(supplyId, supplySkuId, 3, priceInCent, amount, priceUnit, "", 0, "", totalCost, buyerCustomerId), new APICallback<TransactionOrderApi.CreateOrderResponse>() {
                        /**
                         * 如果成功，则跳回聊天
                         */
                        @Override
                        public void completedResponse(IAPIRequest request, TransactionOrderApi.CreateOrderResponse response) {
                            dismissProgressDialog();
                            sendToCustomerButton.setEnabled(true);
                            // Success needs three things: no status error, a payload, and a
                            // non-empty order_id. In any other case the screen stays open with the
                            // button enabled again.
                            if (!response.isStatusError() && response.payload != null
                                    && !TextUtils.isEmpty(response.payload.order_id)) {
                                // goBack
                                Intent data = new Intent();
                                data.putExtra("product_name", productName);
                                data.putExtra("product_spec", productSpec);
                                data.putExtra("amount", amount);
                                data.putExtra("unit", priceUnit);
                                data.putExtra("order_cost", response.payload.cost);
                                data.putExtra("order_id", response.payload.order_id + "");
                                // The caller receives the order details as the result. The chat
                                // intent below is started after finish(), so the user lands in the
                                // chat once this screen is gone.
                                setResult(RESULT_OK, data);
                                finish();
                                // The buyer id and order id go in as strings. If no chat intent is
                                // resolved, only the result above is delivered.
                                Intent intent1 = PluginWorkHelper.resolveChattingIntent(buyerCustomerId + "", "0", "", "", "", response.payload.order_id + "");
                                if (intent1 != null) {
                                    // jump
                                    intent1.putExtra("sending_msg_type", "9");
                                    intent1.putExtra("product_name", productName);
                                    intent1.putExtra("product_spec", productSpec);
                                    intent1.putExtra("amount", amount);
                                    intent1.putExtra("unit", priceUnit);
                                    intent1.putExtra("order_cost", response.payload.cost);
                                    intent1.putExtra("order_id", response.payload.order_id + "");
                                    startActivity(intent1);
                                }
                            }
                        }

                        @Override
                        public void failedResponse(int statusCode, String content, Header[] headers) {
                            // The super call runs the callback's default failure handling before
                            // the button and the progress dialog are restored.
                            super.failedResponse(statusCode, content, headers);
                            sendToCustomerButton.setEnabled(true);
                            dismissProgressDialog();
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        chatOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/SellerCreateOrderActivity$3");
                // send default
                PluginWorkHelper.goChatOrderStep1ForResult(buyerCustomerId + "", 1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initView() {
        chatOrderLayout = (LinearLayout) findViewById(R.id.ll_chat_order);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        productImage = (ImageView) findViewById(R.id.iv_product_image);
        productNameView = (TextView) findViewById(R.id.tv_product_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        specView = (TextView) findViewById(R.id.tv_spec);
        priceUnitView = (TextView) findViewById(R.id.tv_unit);
        amountInput = (EditText) findViewById(R.id.et_amount);
        priceInput = (EditText) findViewById(R.id.et_price);
        unitView = (TextView) findViewById(R.id.tv_amount_unit);
        sendToCustomerButton = (Button) findViewById(R.id.btn_send_to_customer);
        wxButton = (Button) findViewById(R.id.btn_share_wx);
        ymtButton = (Button) findViewById(R.id.btn_share_ymt);
    }

    /**
     * Every value is passed as a string under the keys that loadIntentParams reads, so numeric
     * parsing and range checks happen only once the activity starts.
     */
    public static Intent buildStartIntent(String supplyId, String supplySkuId, String productImg, String productName, String priceInCent, String priceUnit,
                                          String productSpec, String buyerCustomerId) {
        Intent intent = YmtPluginActivity.newIntent(SellerCreateOrderActivity.class);
        intent.putExtra("supply_id", supplyId);
        intent.putExtra("supply_sku_id", supplySkuId);
        intent.putExtra("buyer_customer_id", buyerCustomerId);
        intent.putExtra("product_img", productImg);
        intent.putExtra("product_name", productName);
        intent.putExtra("product_spec", productSpec);
        intent.putExtra("price_in_cent", priceInCent);
        intent.putExtra("price_unit", priceUnit);

        return intent;
    }

    private void loadIntentParams() {
        try {
            // A missing extra makes parseLong receive null, which throws NumberFormatException.
            // The field then keeps its previous value, which is 0 on first creation.
            supplyId = Long.parseLong(getIntent().getStringExtra("supply_id"));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/SellerCreateOrderActivity");
            e.printStackTrace();
        }
        // A supply id that failed to parse stays 0 and is rejected here, as is any negative id.
        if (supplyId <= 0) {
            ToastUtil.show("供应id错误");
            finish();
            return;
        }

        try {
            priceInCent = Long.parseLong(getIntent().getStringExtra("price_in_cent"));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/SellerCreateOrderActivity");
            e.printStackTrace();
        }
        // The price must be strictly positive in cents. For example, "0" and "-5" both close the
        // screen.
        if (priceInCent <= 0) {
            ToastUtil.show("供应价格必需大于0");
            finish();
            return;
        }

        try {
            priceUnit = Integer.parseInt(getIntent().getStringExtra("price_unit"));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/SellerCreateOrderActivity");
            e.printStackTrace();
        }
        // Only negative codes are rejected. A missing or unparsable unit leaves 0, which passes
        // this check.
        if (priceUnit < 0) {
            ToastUtil.show("供应单位错误");
            finish();
            return;
        }

        try {
            buyerCustomerId = Long.parseLong(getIntent().getStringExtra("buyer_customer_id"));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/SellerCreateOrderActivity");
            e.printStackTrace();
        }
        // A buyer id of 0, including one that failed to parse, passes this check. Only negative
        // ids are rejected.
        if (buyerCustomerId < 0) {
            ToastUtil.show("买家id错误");
            finish();
            return;
        }

        productName = getIntent().getStringExtra("product_name");
        productImg = getIntent().getStringExtra("product_img");
        productSpec = getIntent().getStringExtra("product_spec");
        // The sku id is optional: it is parsed only when present and non-empty, otherwise it is
        // 0.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("supply_sku_id"))) {
            // Unlike the other numeric extras, this parse has no catch block.
            supplySkuId = Long.parseLong(getIntent().getStringExtra("supply_sku_id"));
        } else {
            supplySkuId = 0;
        }
    }

    /**
     * 显示货品信息
     */
    private void fillProductViews() {
        productNameView.setText(productName);
        // The image URL is scaled to a px_120 square. The placeholder is shown while loading and
        // again on failure, on cancellation, or when loading completes with no bitmap.
        ImageLoader.getInstance().displayImage(PicUtil.PicUrl4Scale(productImg, getResources().getDimensionPixelSize(R.dimen.px_120),
                getResources().getDimensionPixelSize(R.dimen.px_120)), productImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                productImage.setImageResource(R.drawable.bg_default_product);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                productImage.setImageResource(R.drawable.bg_default_product);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    productImage.setImageResource(R.drawable.bg_default_product);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                productImage.setImageResource(R.drawable.bg_default_product);
            }
        });
        // The price in cents is turned into yuan for display. For example, 1250 becomes 12.5 and
        // 300 becomes 3. Dividing by 100 always gives a terminating decimal, so the divide without
        // a scale cannot throw.
        priceView.setText(BigDecimal.valueOf(priceInCent).divide(BigDecimal.valueOf(100)).toPlainString());
        priceUnitView.setText(StringUtil.getPriceUnit(priceUnit));

        specView.setText(productSpec);
        // The same priceUnit code gives both the per-unit price label and the quantity unit label.
        unitView.setText(StringUtil.getUnit(priceUnit));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 刷新按钮的状态。所以两个框中都填入了内容，则允许发送。
     */
    private void refreshButtonState() {
        // The quantity text is trimmed before the empty check, but the price text is checked as it
        // is. All three buttons share one enabled state, and wxButton is also dimmed to 30%
        // opacity when disabled.
        if (!TextUtils.isEmpty(amountInput.getText().toString().trim())
                && !TextUtils.isEmpty(priceInput.getText())) {
            sendToCustomerButton.setEnabled(true);
            wxButton.setEnabled(true);
            wxButton.setAlpha(1.0f);
            ymtButton.setEnabled(true);
        } else {
            sendToCustomerButton.setEnabled(false);
            wxButton.setEnabled(false);
            wxButton.setAlpha(0.3f);
            ymtButton.setEnabled(false);
        }
    }

    /**
     * 校验输入
     *
     * @return 输入有效时返回 true
     */
    private boolean validateInput() {
        try {
            // Empty or non-numeric text fails to parse. Until a parse succeeds, amount is 0, and
            // the check below rejects it.
            amount = Long.parseLong(SellerCreateOrderActivity.this.amountInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/SellerCreateOrderActivity");
            e.printStackTrace();
        }
        if (amount <= 0) {
            ToastUtil.show("请填写正确的采购数量");
            return false;
        }

        // This local variable shadows the EditText field of the same name, which is why the field
        // is reached through SellerCreateOrderActivity.this.
        double priceInput = 0;
        try {
                priceInput = Double.parseDouble(SellerCreateOrderActivity.this.priceInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/activity/SellerCreateOrderActivity");
            e.printStackTrace();
        }
        // Anything at or below 0.001 yuan counts as zero, including text that failed to parse and
        // left the local at 0.
        if (priceInput <= 0.001) {
            ToastUtil.show("总价不能为0");
            return false;
        }

        // The value entered in the price field is a total in yuan, converted here to cents.
        // longValue truncates any fraction: 12.5 gives 1250, and 12.345 gives 1234.
        totalCost = BigDecimal.valueOf(priceInput).multiply(BigDecimal.valueOf(100)).longValue();

        // The limit is 1,000,000,000 cents, which is 10,000,000 yuan. Exactly that total is still
        // accepted.
        if (totalCost > 1000000000) {
            ToastUtil.show("订单总金额不能超过1000万");
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // 777 is the code this screen uses for "backed out". onActivityResult passes the same code
        // on when a child screen returns it.
        setResult(777);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // come back
        if (resultCode == 777) {// back to here
            setResult(777);
            finish();
        } else if (resultCode == RESULT_OK) {
            // A RESULT_OK without data leaves this screen open. With data, the child's intent is
            // passed up unchanged.
            if (data == null) {
                return;
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/pay/activity/SellerCreateOrderActivity");

        int id = v.getId();
        // Either share button leads to the same share link. validateInput is called only for those
        // two ids, because the || check runs first.
        if ((id == R.id.btn_share_wx || id == R.id.btn_share_ymt) && validateInput()) {
            StatServiceUtil.trackEventWithValidation("seller_create_order", "function", "btn_create_order_to_wx");
            // The total in cents goes back to a yuan string for the title. For example, 1250
            // becomes 12.5.
            String price = BigDecimal.valueOf(totalCost).divide(BigDecimal.valueOf(100)).toPlainString();
            String title = String.valueOf(amount) + StringUtil.getUnit(priceUnit) + "【" + productName + "】限时只要" + price + "元哦！快来抢购吧～";
            // The creation time is given in whole seconds because the milliseconds are divided by
            // 1000.
            String createTime = System.currentTimeMillis() / 1000 + "";
            // Only the param value is URL-encoded as a whole. It carries the listed unit price in
            // cents and the total in cents, alongside the quantity and unit code.
            PluginWorkHelper.jump("ymtaction://share" +
                    "?share_type=69" + "&share_style=1" + "&single_channel=1&share_channel=3" +
                    "&title=" + title + "&icon_url="+productImg+"&param=" + URLEncoder.encode("supply_id=" + supplyId + "&supply_sku_id="
                    + supplySkuId + "&product_price=" + priceInCent + "&amount=" + amount + "&price_unit=" + priceUnit
                    + "&total_cost=" + totalCost + "&createTime=" + createTime));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     *  价格输入变化后刷新按钮状态
     */
    private class NewWatcher extends PriceTextWatcher {
        /**
         * The parent watcher's handling of the price text runs first, so the button state is
         * computed from the text after that handling.
         */
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            refreshButtonState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each watcher removed here is the exact instance that setListener added.
        amountInput.removeTextChangedListener(amountWatcher);
        priceInput.removeTextChangedListener(priceWatcher);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is recorded before normal key handling, including the back key that leads
        // to onBackPressed.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        // As in onCreate, the instrumentation calls wrap the super call so that only the
        // framework's start work is timed.
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        // Unlike the other lifecycle methods, stop has a single instrumentation call made before
        // super.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before loadIntentParams, which reads getIntent(). Without it the old
        // extras would be parsed again.
        setIntent(intent);
        loadIntentParams();
        fillProductViews();
    }
}
