/*
 * Shows a full-screen purchase dialog that loads a product's SKU options, lets the user pick one
 * and creates an order, then hands payment to a wallet page through an action URI. Each onStart
 * registers a local broadcast receiver and an event binding, shows the loading view and fetches
 * the SKU list. A tap on a SKU card creates the order and opens the wallet page. The wallet's
 * outcome arrives later as a "ymt_pay_result" broadcast, so awaitingPayResult keeps the receiver
 * alive across the first dismiss. Closing goes through dismiss, which maps payResult to at most
 * one MarketBuyResultListener callback and posts that the popup is no longer visible.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.plugin.common.entity.MarketBuyResultListEntity;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.util.ReflectUtil;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 购买商品弹窗
 */
public class MarketBuyPopUp extends AlertDialog {

    private TextView descText;
    private View closeView;
    private View cancelView;
    private RecyclerView skuList;
    private ProgressBar loadingBar;
    private View loadingView;
    /**
     * The visibility of this row also decides, on a SKU tap, whether protocolCheck must be ticked
     * first.
     */
    private View protocolLayout;
    private TextView protocolLink;
    private CheckBox protocolCheck;

    /**
     * Set only by the show overloads that take a listener, and each call site checks it for null.
     */
    private MarketBuyResultListener resultListener;
    @Nullable
    private UnBinder eventBinder;

    /**
     * Outcome code read by dismiss: 1 success, 2 paying, 3 failure with payMessage, 4 cancel. The
     * initial -1, or any other value, triggers no callback.
     */
    private int payResult = -1;
    /**
     * True from a created order until the wallet's result broadcast. While it is set, dismiss
     * keeps payResultReceiver registered and onStart skips registering it again.
     */
    private boolean awaitingPayResult;
    private String payMessage = "";
    private MarketBuyResultListEntity resultData;
    /**
     * Set only by the five-argument show, and sent as both pre_order_id and related_pay_no in the
     * wallet URI.
     */
    private String preOrderId;
    private long sourceId;

    /**
     * A missing "result" extra counts as 4, cancel. Clearing awaitingPayResult before calling
     * dismiss lets that dismiss unregister this receiver and report; for example, result 1 ends in
     * onSucc.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ymt_pay_result".equals(intent.getAction())) {
                payResult = intent.getIntExtra("result", 4);
                payMessage = intent.getStringExtra("msg");
                awaitingPayResult = false;
                dismiss();
            }
        }
    };
    private String itemCode;
    private String sourceCode;
    private int sceneType = -1;

    private LinearLayoutManager skuLayoutManager;
    private MarketBuyRecyclerAdapter skuAdapter;

    /**
     * The layout manager and adapter are built here so they exist before onCreate's initViews
     * attaches them to the list.
     */
    public MarketBuyPopUp(Context context) {
        super(context);
        setCancelable(true);

        skuLayoutManager = new LinearLayoutManager(getContext());
        skuAdapter = new MarketBuyRecyclerAdapter();
    }


    /**
     * Runs on both the success and failure paths of the SKU request, so the spinner gives way once
     * any response arrives.
     */
    private void showSkuList() {
        loadingView.setVisibility(View.GONE);
        skuList.setVisibility(View.VISIBLE);
    }


    /**
     * Must run after setContentView in onCreate, because every lookup reads the inflated layout.
     */
    private void initViews() {

        descText = (TextView) findViewById(R.id.tv_desc);
        closeView = findViewById(R.id.tv_close);
        cancelView = findViewById(R.id.iv_cancel);
        skuList = (RecyclerView) findViewById(R.id.rv_skus);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        loadingView = findViewById(R.id.ll_loading);
        protocolLayout = findViewById(R.id.fl_protocol);
        protocolLink = (TextView) findViewById(R.id.tv_protocol_link);
        protocolCheck = (CheckBox) findViewById(R.id.cb_protocol_check);

        // The cards form a horizontal strip. SpaceItemDecoration pads the first card's left by
        // px_28 and each later card's left by px_32.
        skuLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        skuList.setLayoutManager(skuLayoutManager);
        int spacePx = getContext().getResources().getDimensionPixelSize(R.dimen.px_32);
        skuList.addItemDecoration(new SpaceItemDecoration(spacePx));
        skuList.setAdapter(skuAdapter);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early when XClickUtil reports a fast repeat tap, so one real tap closes
                // the dialog once.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                // Unlike the close text, this icon ignores the cancelable flag, so it also closes
                // the dialog while an order request is in flight. dismiss reports payResult first,
                // then onCancel follows.
                dismiss();
                if (resultListener != null) {
                    resultListener.onCancel();
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                // Reads the dialog's mCancelable field by reflection. A SKU tap clears that flag
                // with setCancelable(false) until the order response returns, so in that window
                // this control does nothing.
                boolean cancelable = (Boolean) ReflectUtil.readField(MarketBuyPopUp.this, "mCancelable");
                if (cancelable) {
                    dismiss();
                    if (resultListener != null) {
                        resultListener.onCancel();
                    }
                }
            }
        });
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        skuList.setVisibility(View.GONE);
    }


    /**
     * Can run twice for one purchase: once right after the order is created and again from
     * payResultReceiver. Each pass reports whatever payResult holds then, for example -1 on the
     * first pass and 1 on the second, so only the second pass reaches onSucc.
     */
    @Override
    public void dismiss() {
        // Pairs with the registration in onStart. Kept while a wallet payment result is awaited.
        if (!awaitingPayResult) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payResultReceiver);
        }
        if (eventBinder != null && !eventBinder.isUnbind()) {
            eventBinder.unbind();
        }
        // The window is closed only when the base context is an Activity and the decor view is
        // still attached. A later pass from the receiver, after the window is gone, skips this and
        // only reports.
        if (((ContextWrapper) getContext()).getBaseContext() instanceof Activity && getWindow() != null && getWindow().getDecorView() != null
                && getWindow().getDecorView().isAttachedToWindow()) {
            super.dismiss();
        }
        if (resultListener != null) {
            if (payResult == 1) {
                resultListener.onSucc();
            } else if (payResult == 4) {
                resultListener.onCancel();
            } else if (payResult == 3) {
                resultListener.onFail(payMessage);
            } else if (payResult == 2) {
                resultListener.onPaying();
            }
        }
        // Posted on every pass, including the late one from the receiver.
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        setContentView(R.layout.dialog_pop_up_buy_market_product);
        initViews();
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skipped while a wallet result is awaited, because the receiver is still registered from
        // the earlier showing.
        if (!awaitingPayResult) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(payResultReceiver, new IntentFilter("ymt_pay_result"));
        }
        // Bound again on every start, to pair with the unbind in dismiss.
        eventBinder = RxEvents.getInstance().binding(this);
        showLoading();
        // The SKU request runs again on every start, so each showing reloads the list.
        API.fetchInView(new MarketApi.MarketBuyRequest(itemCode, sourceCode, sourceId), new APICallback<MarketApi.MarketBuyResponse>() {
            @Override
            public void completedResponse(IAPIRequest requests, MarketApi.MarketBuyResponse clientMessage) {
                showSkuList();
                // A status error closes the dialog silently, while a valid response without SKUs
                // closes it after a toast.
                if (!clientMessage.isStatusError()) {
                    // resultData must be set before setSkus, because the adapter's count and
                    // binding read resultData.
                    resultData = clientMessage.result;
                    // At least one SKU is needed. A null result, a null list or an empty list all
                    // fall through to the toast and dismiss below.
                    if (clientMessage.result != null && clientMessage.result.sku_list != null
                            && clientMessage.result.sku_list.size() >= 1) {
                        descText.setText(clientMessage.result.desc);
                        // The agreement row appears only when protocol_url is non-empty. Its
                        // visibility later gates SKU taps on the checkbox.
                        if (!TextUtils.isEmpty(clientMessage.result.protocol_url)) {
                            protocolLayout.setVisibility(View.VISIBLE);
                            protocolLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                                        return;
                                    }

                                    if (clientMessage.result != null && clientMessage.result.protocol_url != null) {
                                        PluginWorkHelper.jump(clientMessage.result.protocol_url);
                                    }
                                }
                            });
                            // protocol_check 1 ticks the box in advance. Any other value leaves it
                            // for the user to tick.
                            if (clientMessage.result.protocol_check == 1) {
                                protocolCheck.setChecked(true);
                            } else {
                                protocolCheck.setChecked(false);
                            }
                        } else {
                            protocolLayout.setVisibility(View.GONE);
                        }
                        skuAdapter.setSkus(clientMessage.result.sku_list);
                        return;
                    }
                    ToastUtil.show("服务暂不可用,请稍后重试");
                    dismiss();
                } else {
                    dismiss();
                }
            }


            @Override
            public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
                super.failedResponse(errorCode, errorMessage, headers);
                ToastUtil.show("服务暂不可用,请稍后重试");
                showSkuList();
            }
        }, getWindow().getDecorView());
    }

    /**
     * Only true reaches onSucc. The dialog stays open and payResult is unchanged.
     */
    @Receive(tag = "start_do_pay_with_tcoin_callback")
    public void onTcoinPayResult(Boolean result) {
        if (result && resultListener != null) {
            resultListener.onSucc();
        }
    }

    /**
     * sourceCode and sourceId keep whatever earlier calls set, and no phone-number check is made.
     * super.show() bypasses the show() override, so no visible-changed event is posted here.
     */
    public void show(String itemCode, MarketBuyResultListener listener) {
        this.itemCode = itemCode;
        this.resultListener = listener;
        super.show();
    }

    /**
     * The first argument is stored as itemCode and the second as sourceCode. Without a bound phone
     * number the dialog is not shown, and the user is sent to SMS verification instead.
     */
    public void show(String source_code, String item_code) {
        this.itemCode = source_code;
        this.sourceCode = item_code;
        sourceId = 0L;
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
        } else {
            super.show();
        }
    }


    /**
     * Same as the two-string overload, but it also stores the listener, which is kept even when
     * the dialog is not shown.
     */
    public void show(String source_code, String item_code, MarketBuyResultListener listener) {
        this.itemCode = source_code;
        this.sourceCode = item_code;
        sourceId = 0L;
        resultListener = listener;
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
        } else {
            super.show();
        }
    }

    @Override
    public void show() {
        super.show();
        RxEvents.getInstance().post("notify_popup_visible_changed", true);
    }

    /**
     * token becomes itemCode, out_trade_no is kept for the wallet URI, and group_id is sent with
     * the SKU request. Display still depends on a bound phone number.
     */
    public void show(String token, MarketBuyResultListener listener, int sooruce_type, String out_trade_no, long group_id) {
        this.itemCode = token;
        this.preOrderId = out_trade_no;
        this.sourceId = group_id;
        this.sceneType = sooruce_type;
        resultListener = listener;

        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
        } else {
            super.show();
        }
    }


    /**
     * Each dismiss pass calls at most one of these, chosen by payResult. The close controls also
     * call onCancel directly, and the tcoin event calls onSucc.
     */
    public interface MarketBuyResultListener {
        void onPaying();

        void onSucc();

        void onFail(String msg);

        void onCancel();
    }


    /**
     * Sets left offsets: px_28 for the item at position 0 and itemSpace for every other item.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int itemSpace;
        private int edgeSpace;

        public SpaceItemDecoration(int itemSpace) {
            this.itemSpace = itemSpace;
            edgeSpace = getContext().getResources().getDimensionPixelSize(R.dimen.px_28);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0) {//不第一排
                outRect.left = itemSpace;
            } else if (parent.getChildPosition(view) == 0) {
                outRect.left = edgeSpace;
            } else if (parent.getChildCount() - 1 == parent.getChildPosition(view)) {
                outRect.right = edgeSpace;
            }
        }
    }


    /**
     * Each card shows the SKU's name, image, description and price, and a tap on the card starts
     * order creation.
     */
    @NBSInstrumented
    private class MarketBuyRecyclerAdapter extends RecyclerView.Adapter {
        private NumberFormat priceFormat;
        private NumberFormat currencyFormat;
        @Nullable
        private ArrayList<MarketBuySkuEntity> skuList;

        /**
         * Both formats show up to two decimals and drop trailing zeros, so 1990 cents shows as
         * 19.9 and 2000 as 20. The currency format adds the locale's symbol.
         */
        public MarketBuyRecyclerAdapter() {
            priceFormat = NumberFormat.getNumberInstance();
            priceFormat.setMaximumFractionDigits(2);
            priceFormat.setMinimumFractionDigits(0);
            currencyFormat = NumberFormat.getCurrencyInstance();
            currencyFormat.setMaximumFractionDigits(2);
            currencyFormat.setMinimumFractionDigits(0);
        }

        public void setSkus(ArrayList<MarketBuySkuEntity> skus) {
            skuList = skus;
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return (resultData != null && resultData.sku_list != null) ? resultData.sku_list.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            NBSActionInstrumentation.setRowTagForList(holder,i);
            // With no data, the row is left as it was.
            if (resultData != null && resultData.sku_list != null && !resultData.sku_list.isEmpty()) {
                MarketBuySkuEntity skuItem = resultData.sku_list.get(i);
                if (skuItem != null) {
                    holder.itemView.setTag(2131299582, skuItem);

                    TextView descView = (TextView) holder.itemView.findViewById(R.id.tv_sku_desc);
                    if (!TextUtils.isEmpty(skuItem.desc)) {
                        descView.setVisibility(View.VISIBLE);
                        descView.setText(skuItem.desc);
                    } else {
                        // INVISIBLE keeps the description's space in the card's layout.
                        descView.setVisibility(View.INVISIBLE);
                    }

                    TextView nameView = (TextView) holder.itemView.findViewById(R.id.tv_sku_name);
                    nameView.setText(skuItem.name);

                    ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_sku_image);
                    ImageLoader.getInstance().displayImage(skuItem.pic, imageView);

                    TextView priceOrigin = (TextView) holder.itemView.findViewById(R.id.tv_sku_real_price);
                    TextView price = (TextView) holder.itemView.findViewById(R.id.tv_sku_price);
                    // Prices are in cents, and dividing by 100.0 gives the displayed amount.
                    long actualPrice = skuItem.actual_price;
                    long originPrice = skuItem.price;

                    // The struck-through original price shows only when a positive actual_price
                    // differs from price. For example, actual 1990 and price 2990 show 19.9 beside
                    // a struck-through 29.9. Equal or non-positive actual prices show a single
                    // figure.
                    if (actualPrice == originPrice || actualPrice <= 0) {
                        priceOrigin.setVisibility(View.GONE);
                        price.setText(priceFormat.format(skuItem.actual_price / 100.0));
                    } else {
                        priceOrigin.setVisibility(View.VISIBLE);
                        priceOrigin.setText(currencyFormat.format(originPrice / 100.0));
                        priceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        price.setText(priceFormat.format(skuItem.actual_price / 100.0));
                    }

                    View buttonBuy = holder.itemView.findViewById(R.id.tv_buy);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), view1)) {
                                return;
                            }
                            // While the agreement row is shown, an unticked box blocks the
                            // purchase with a toast.
                            if (protocolLayout.getVisibility() == View.VISIBLE
                                    && !protocolCheck.isChecked()) {
                                ToastUtil.show("请同意购买协议后方可进行购买");
                                return;
                            }

                            if (resultData != null) {
                                // Back and the close text do nothing while the order is created.
                                // Both response paths restore cancelable.
                                setCancelable(false);
                                showLoading();
                                // Sends the first promotion's id, or 0 when the SKU has none,
                                // together with the actual price and pay type.
                                API.fetchInView(new MarketApi.MarketCreateOrderRequest(resultData.id, skuItem.id,
                                                (skuItem.promotion == null || skuItem.promotion.size() == 0) ? 0 : skuItem.promotion.get(0).id, skuItem.actual_price, skuItem.pay_type),
                                        new APICallback<MarketApi.MarketCreateOrderResponse>() {
                                            @Override
                                            public void completedResponse(IAPIRequest requests, MarketApi.MarketCreateOrderResponse clientMessage) {
                                                setCancelable(true);
                                                // Only a non-error response with a non-empty
                                                // order_id opens the wallet. Other responses still
                                                // reach the dismiss below.
                                                if (!clientMessage.isStatusError()
                                                        && clientMessage.result != null
                                                        && !TextUtils.isEmpty(clientMessage.result.order_id)) {
                                                    String orderId = clientMessage.result.order_id;
                                                    if (resultData != null) {
                                                        String orderName = resultData.name;
                                                        String info = resultData.desc;
                                                        // Only the order name and description are
                                                        // URI-encoded. The other values are inserted as they
                                                        // are.
                                                        PluginWorkHelper.jump("ymtaction://wallet_pay?order_id=" + orderId
                                                                + "&amt=" + clientMessage.result.price
                                                                + "&order_name=" + Uri.encode(orderName)
                                                                + "&order_info=" + Uri.encode(info)
                                                                + "&trans_category=" + clientMessage.result.trans_category
                                                                + "&partner=" + clientMessage.result.merchant_id
                                                                + "&pay_type=" + skuItem.pay_type
                                                                + "&pre_order_id=" + preOrderId
                                                                + "&related_pay_no=" + preOrderId
                                                                + "&business_type=service_store");
                                                        // Set before the dismiss below, so that dismiss
                                                        // keeps the receiver registered for the wallet's
                                                        // result broadcast.
                                                        awaitingPayResult = true;
                                                    }
                                                }
                                                dismiss();
                                            }

                                            @Override
                                            public void failedResponse(int errorCode, String errorMessage, Header[] headers) {
                                                super.failedResponse(errorCode, errorMessage, headers);
                                                ToastUtil.show("下单服务暂不可用,请稍后重试");
                                                setCancelable(true);
                                                dismiss();
                                            }
                                        }, buttonBuy);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with a null parent, so the item layout's root layout params are not
            // applied.
            View itemView = View.inflate(getContext(), R.layout.buy_market_product_sku_item, null);
            return new RecyclerViewHolderUtil(itemView);
        }
    }
}
