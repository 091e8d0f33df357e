/*
 * A horizontal bar with a title followed by one PaymentChannelItemView per channel, separated by
 * thin dividers, allowing a single choice. It starts from
 * PluginAppConstants.defaultPaymentChannels but draws nothing until setPaymentsData runs. On
 * attach it fetches the user's last-used channel, checks the item with the matching alias (or the
 * first item if none matches) and rebuilds the row; detaching cancels the pending fetch. The check
 * flag lives on the list items, while selectedView tracks the item view currently checked.
 */
package com.cyrotec.app.plugin.common.view.paymentChannel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.PluginAppConstants;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.LastPayChannel;

import java.util.List;

import javax.validation.constraints.NotNull;

@NBSInstrumented
public class SingleLinePaymentChannelViewGroup extends LinearLayoutCompat {
    /**
     * The checked child, or null; cleared on every rebuild and reset from the item whose flag is
     * checked.
     */
    private PaymentChannelItemView selectedView;
    /**
     * The list reference itself is used, so selectChannelByAlias changes the check flags of these
     * items in place.
     */
    private List<PaymentChannelItem> paymentChannels = PluginAppConstants.defaultPaymentChannels;

    public SingleLinePaymentChannelViewGroup(Context context) {
        this(context, null);
    }


    /**
     * Unchecks the previous choice before checking the new one, so clicks keep at most one item
     * checked; clicking the selected item just checks it again.
     */
    private void onPaymentChannelClick(PaymentChannelItemView channelView, View view) {
        // The enter and exit calls bracket the handler for click tracking.
        NBSActionInstrumentation.onClickEventEnter(view);
        if (selectedView != null) {
            selectedView.setChecked(false);
        }
        selectedView = channelView;
        channelView.setChecked(true);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * An empty name or an empty list leaves all state untouched. For example, name "card" checks
     * an item with alias "Card" and clears every other flag.
     */
    private void selectChannelByAlias(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (paymentChannels == null || paymentChannels.isEmpty()) {
            return;
        }
        boolean defaultSelect = true;
        for (PaymentChannelItem channel : paymentChannels) {
            boolean isSelected = channel.getAlias().equalsIgnoreCase(name);
            channel.setCheck(isSelected);
            if (isSelected) {
                defaultSelect = false;
            }
        }
        // No alias matched, so the first channel is checked as a fallback.
        if (defaultSelect){
            paymentChannels.get(0).setCheck(true);
        }
        // Rebuilds the row so the views show the new flags and selectedView is derived again.
        setPaymentsData(paymentChannels);
    }

    /**
     * 获取上次使用的支付渠道
     */
    public void getLastPayChannel() {
        long timeStamp = System.currentTimeMillis();
        // Drops any earlier request tagged with this view, so a stale response cannot overwrite
        // the selection.
        API.cancelRequest(this);
        // The same timestamp goes into the request object and the path; the view is the tag that
        // cancelRequest uses.
        API.fetchInViewWithTag(new UserInfoApi.LastPayChannelRequest(timeStamp), "ymtpay_paycorex/last_pay_channel?client_time=" + timeStamp + "&app_key=0", new IAPICallback<UserInfoApi.LastPayChannelResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse data) {

            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse data) {
                UserInfoApi.LastPayChannelResponse resp = (UserInfoApi.LastPayChannelResponse) data.responseData;
                // A null or error response leaves the current selection unchanged.
                if (resp != null && !resp.isStatusError()) {
                    LastPayChannel lastPayChannel = resp.data;
                    if (lastPayChannel == null) {
                        return;
                    }
                    selectChannelByAlias(lastPayChannel.channel);
                }
            }
        }, this);
    }

    public PaymentChannelItem getSelectPaymentChannelItem() {
        // Null when no item is checked.
        return selectedView == null ? null : selectedView.getPaymentChannel();
    }

    public PaymentChannelItemView getSelectPaymentChannelItemView() {
        return selectedView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a fresh fetch.
        getLastPayChannel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        API.cancelRequest(this);
    }

    /**
     * Replaces all children with the title, then for each channel a divider (before every item
     * except the first) and its item view. For example, three channels give title, A, divider, B,
     * divider, C, which is six children.
     */
    public void setPaymentsData(@NotNull List<PaymentChannelItem> channels) {
        this.paymentChannels = channels;
        removeAllViews();
        // Reset so a view removed above is never returned as the selection.
        selectedView = null;
        AppCompatTextView titleView = new AppCompatTextView(getContext());
        titleView.setText("支付方式");
        titleView.setTextColor(getResources().getColor(2131099765));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px_32));
        addView(titleView);
        for (int i = 0; i < channels.size(); i++) {
            PaymentChannelItem channel = channels.get(i);
            if (i > 0) {
                View view = new View(getContext());
                view.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
                // Divider is px_1 wide and px_36 tall.
                addView(view, new LayoutParams(getResources().getDimensionPixelSize(R.dimen.px_1), getResources().getDimensionPixelSize(R.dimen.px_36)));
            }

            PaymentChannelItemView paymentChannelItemView = new PaymentChannelItemView(getContext());
            paymentChannelItemView.setPaymentChannel(channel);
            paymentChannelItemView.setPadding(getResources().getDimensionPixelSize(R.dimen.px_16), 0, getResources().getDimensionPixelSize(R.dimen.px_16), 0);
            addView(paymentChannelItemView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // If several items are checked, the last one becomes selectedView.
            if (channel.isCheck()) {
                selectedView = paymentChannelItemView;
            }
            paymentChannelItemView.setOnClickListener(v -> onPaymentChannelClick(paymentChannelItemView, v));
        }
    }

    public SingleLinePaymentChannelViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SingleLinePaymentChannelViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // The bar fills the parent's width and wraps its height.
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(param);
    }
}
