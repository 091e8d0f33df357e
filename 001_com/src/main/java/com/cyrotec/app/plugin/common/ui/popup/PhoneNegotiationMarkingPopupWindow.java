/*
 * Shows a full-screen bottom popup that lists buyer calls and purchasable service packages, lets
 * the user pick one package and a payment channel, and then opens a payment page. show() fetches
 * the package data from the current page and passes it to showPopup() only when at least one
 * sub-product exists. showPopup() displays the window and then calls bindResult() to fill the
 * texts, the call list, the avatars and the package list. SkuAdapter holds the selected package,
 * which onSubmitClicked() reads along with the protocol checkbox and the chosen payment channel. A
 * static weak reference lets a newer popup dismiss an older one that is still showing.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.plugin.common.PluginAppConstants;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.adapter.SimpleRecyclerAdapter;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.SpannableStringUtils;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.ProtocolView;
import com.cyrotec.app.plugin.common.view.SpaceItemDecoration;
import com.cyrotec.app.plugin.common.view.paymentChannel.SingleLinePaymentChannelViewGroup;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Built in code as a plain PopupWindow over an inflated layout, with no dialog or fragment behind
 * it, so dismiss() is the single exit point for tracking.
 */
@NBSInstrumented
public class PhoneNegotiationMarkingPopupWindow extends PopupWindow {
    /**
     * Page name passed to every tracking event this popup sends, on submit and on hide.
     */
    private static final String statPageName = "seller_phone_top_up_center_popup";
    /**
     * Weak, so that a dismissed popup is not kept alive only so that a later popup can find and
     * close it.
     */
    static WeakReference<PhoneNegotiationMarkingPopupWindow> currentInstance;
    /**
     * Taken from the inflated content view in initViews(), not from the constructor argument, and
     * used for resources and for the avatar views.
     */
    private Context context;

    private AppCompatTextView buyerCountText;
    private AppCompatTextView titleText;
    private AppCompatTextView matchCountText;
    private FrameLayout avatarContainer;
    private RecyclerView callRecyclerView;
    private RecyclerView skuRecyclerView;
    private SkuAdapter skuAdapter;

    private SingleLinePaymentChannelViewGroup paymentChannelGroup;

    /**
     * The params map is not read. The window fills the screen and is neither focusable nor
     * outside-touchable, so only its own buttons close it.
     */
    public PhoneNegotiationMarkingPopupWindow(Context context, Map<String, String> params) {
        super(View.inflate(context, R.layout.popup_phone_negotiation_marking, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setClippingEnabled(true);
        setOutsideTouchable(false);
        setFocusable(false);

        setAnimationStyle(R.style.BottomDialogAnimation);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // Let the popup lay out over the whole screen, including the status bar area
        try {
            Field f = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            f.setAccessible(true);
            f.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A failure is only logged, and the popup is still built, just without screen-wide
            // layout.
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/PhoneNegotiationMarkingPopupWindow");
            e.printStackTrace();
        }
        // Runs after the window options are set, because initViews() reads the content view that
        // super() received.
        initViews();
    }

    /**
     * Finds the views and sets up the two lists, the protocol link and the buttons. No data is
     * bound here; that waits for bindResult().
     */
    private void initViews() {
        View contentView = getContentView();
        context = contentView.getContext();

        buyerCountText = contentView.findViewById(R.id.buyerCount);
        titleText = contentView.findViewById(R.id.titleText);
        matchCountText = contentView.findViewById(R.id.matchCountText);

        ProtocolView protocolView = contentView.findViewById(R.id.protocolView);
        protocolView.append(new ProtocolView.Mapping("《示例增值服务协议》", "ymtpage://com.cyrotec.app.mass/capacitor?url=https%3A%2F%2Fcms-ng.example%3Fcode%3DiBKm2JZf"))
                .setProtocol();

        avatarContainer = contentView.findViewById(R.id.avatarContainer);
        callRecyclerView = contentView.findViewById(R.id.callList);
        callRecyclerView.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.bg_cccccc_separate_recycle_view));
        callRecyclerView.addItemDecoration(dividerItemDecoration);

        skuRecyclerView = contentView.findViewById(R.id.skuList);
        skuRecyclerView.setHasFixedSize(true);
        // A horizontal layout manager, so the packages sit side by side.
        skuRecyclerView.setLayoutManager(new AutoSizeLinearLayout(context));

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(SizeUtil.px(R.dimen.px_20));
        itemDecoration.setSpaceType(4);
        skuRecyclerView.addItemDecoration(itemDecoration);

        paymentChannelGroup = contentView.findViewById(R.id.channel_view_group);
        // Default channels are shown until a package with auto-pay is clicked, which swaps the
        // list.
        paymentChannelGroup.setPaymentsData(PluginAppConstants.defaultPaymentChannels);

        contentView.findViewById(R.id.btnClose).setOnClickListener(this::onCloseClicked);
        // The lambda captures protocolView, so the submit handler can check the agreement box
        // without a field.
        contentView.findViewById(R.id.btnPay).setOnClickListener(v -> onSubmitClicked(protocolView, v));
    }

    /**
     * Assumes result.callList and result.storeProductDTO are non-null. Only the sub-product list
     * was checked by the filter in show().
     */
    private void bindResult(@NonNull UserInfoApi.GetSKUInfoResponse.Result result) {
        titleText.setText("平台智能派单");
        // Displayed match count is a random number between 100 and 200
        int randomCallCount = new Random().nextInt(101) + 100;
        matchCountText.setText(SpannableStringUtils.getBuilder("已为您找到").append(String.valueOf(randomCallCount))
                .setForegroundColor(Color.parseColor("#ff4d00"))
                .append("位精准客户")
                .create());
        // The buyer count is the full size of callList, even though the list below shows at most
        // four entries.
        buyerCountText.setText(SpannableStringUtils.getBuilder()
                .append(String.valueOf(result.callList.size()))
                .setForegroundColor(ContextCompat.getColor(context, R.color.theme_color))
                .append(" 位采购商")
                .append(" 正想给你")
                .setForegroundColor(ContextCompat.getColor(context, R.color.theme_color))
                .append(" 打电话")
                .create());

        // Without a scheduler this runs at once on the calling thread, handing the first four
        // calls (or fewer) to bindCallList() as one list.
        Observable.from(result.callList)
                .take(4)
                .toList()
                .subscribe(this::bindCallList);

        // The adapter is kept in a field because onSubmitClicked() reads the selected product from
        // it.
        skuRecyclerView.setAdapter(skuAdapter = new SkuAdapter(result.storeProductDTO.newSubProduct));

        // Only calls with a non-empty avatar URL count, and at most three avatars are drawn.
        Observable.from(result.callList)
                .filter(call -> hasAvatar(call))
                .take(3)
                .subscribe(new Action1<UserInfoApi.GetSKUInfoResponse.Call>() {

                    // Right margin for the next avatar. It starts at 0 and lives in this Action1,
                    // so it grows across the emissions of a single subscription.
                    int marginOffset;

                    @Override
                    public void call(UserInfoApi.GetSKUInfoResponse.Call call) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        FirstNameImageView view = new FirstNameImageView(context);
                        view.setmHeaderCircle(SizeUtil.px(R.dimen.px_2), Color.parseColor("#FFB538"), Color.parseColor("#FFB538"));
                        view.setBorderOverlay(true);
                        view.setFirstName(call.userName, Color.parseColor("#00CC9A"), Color.parseColor("#DEEEEA"));

                        int size = SizeUtil.px(R.dimen.px_56);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size, Gravity.END);
                        layoutParams.rightMargin = marginOffset;
                        // Each avatar is inserted at index 0 with a larger right margin. With
                        // margins 0, px_24 and 2×px_24, the first avatar sits rightmost and is
                        // drawn last, on top, and the later ones fan out to the left beneath it.
                        avatarContainer.addView(view, 0, layoutParams);
                        marginOffset = marginOffset + SizeUtil.px(R.dimen.px_24);
                        ImageLoadManager.loadImage(context, call.userAvatar, view);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
    }

    /**
     * Replaces the call list's adapter each time it runs; the list holds at most four calls.
     */
    private void bindCallList(List<UserInfoApi.GetSKUInfoResponse.Call> calls) {
        callRecyclerView.setAdapter(new UserAdapter(calls));
    }

    /**
     * Used as the Rx filter in show(). A null result, null DTO, or null or empty sub-product list
     * all yield false, so no popup appears.
     */
    private static Boolean hasSubProducts(UserInfoApi.GetSKUInfoResponse resp) {
        if (resp.result == null) return false;
        UserInfoApi.GetSKUInfoResponse.StoreProductDTO dto = resp.result.storeProductDTO;
        return dto != null && dto.newSubProduct != null && !dto.newSubProduct.isEmpty();
    }

    /**
     * Treats both null and empty avatar URLs as missing.
     */
    private static Boolean hasAvatar(UserInfoApi.GetSKUInfoResponse.Call call) {
        return !TextUtils.isEmpty(call.userAvatar);
    }

    /**
     * Activity state is checked again here because the network reply comes later, and the activity
     * may have finished in the meantime.
     */
    private void showPopup(Activity activity, UserInfoApi.GetSKUInfoResponse result) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Closes a popup from an earlier show() that is still on screen, so two are never stacked.
        if (currentInstance != null && currentInstance.get() != null && currentInstance.get().isShowing()) {
            currentInstance.get().dismiss();
        }

        // Recorded before showing, so that the next call to showPopup() can find this instance.
        currentInstance = new WeakReference<>(this);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Bound after showAtLocation, so the views are filled while the window is already
        // attached.
        bindResult(result.result);
    }

    /**
     * Binds one call row: name and phone on one line, product name on the next.
     */
    private static class UserAdapter extends SimpleRecyclerAdapter<UserInfoApi.GetSKUInfoResponse.Call> {

        public UserAdapter(List<UserInfoApi.GetSKUInfoResponse.Call> items) {
            super(items, R.layout.item_negotiation_marking_call);
        }

        /**
         * Title text is cleared before each bind, because recycled rows would otherwise keep the
         * appended text of an earlier call.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolderUtil viewHolder, UserInfoApi.GetSKUInfoResponse.Call item, int position) {
            ((AppCompatTextView) viewHolder.getView(R.id.titleText)).setText("");
            if (!TextUtils.isEmpty(item.userName)) {
                ((AppCompatTextView) viewHolder.getView(R.id.titleText)).append(item.userName);
            }
            if (!TextUtils.isEmpty(item.phone)) {
                ((AppCompatTextView) viewHolder.getView(R.id.titleText)).append("  " + item.phone);
            }
            if (!TextUtils.isEmpty(item.displayName)) {
                ((AppCompatTextView) viewHolder.getView(R.id.productName)).setText(item.displayName);
            } else {
                ((AppCompatTextView) viewHolder.getView(R.id.productName)).setText("");
            }
        }
    }

    /**
     * Horizontal LinearLayoutManager that wraps the package list; measurement is left to the
     * parent class.
     */
    private static class AutoSizeLinearLayout extends LinearLayoutManager {

        public AutoSizeLinearLayout(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
            state.getItemCount();
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    @NBSInstrumented
    private class SkuAdapter extends SimpleRecyclerAdapter<UserInfoApi.GetSKUInfoResponse.SubProduct> {

        /**
         * Holder that is currently highlighted, so the next click can reset its border before a
         * new one is highlighted.
         */
        private RecyclerViewHolderUtil selectedHolder;
        private UserInfoApi.GetSKUInfoResponse.SubProduct selectedProduct;
        /**
         * Starts at 0, so the first package bound is highlighted and becomes selectedProduct
         * without any click.
         */
        private int selectedPosition;

        public SkuAdapter(List<UserInfoApi.GetSKUInfoResponse.SubProduct> items) {
            super(items, R.layout.item_negotiation_marking);
        }

        /**
         * Marks a package as selected. The side effect of setting selectedHolder and
         * selectedProduct is what onSubmitClicked() later reads.
         */
        private void highlightItem(RecyclerViewHolderUtil viewHolder, UserInfoApi.GetSKUInfoResponse.SubProduct item) {
            GradientDrawable drawable = (GradientDrawable) viewHolder.getView(R.id.container).getBackground();
            if (drawable != null) {
                // mutate() gives this view its own drawable, so changing the stroke does not
                // change other items that share the same background state.
                drawable = (GradientDrawable) drawable.mutate();
                drawable.setStroke(SizeUtil.px(R.dimen.px_4), Color.parseColor("#FF4D00"));
            }
            viewHolder.getView(R.id.commodityName).setBackgroundResource(R.drawable.icon_status_select_theme);
            selectedHolder = viewHolder;
            selectedProduct = item;
        }

        /**
         * Null is allowed for the first click, when no holder has been recorded yet.
         */
        private void unhighlightItem(RecyclerViewHolderUtil viewHolder) {
            if (viewHolder == null) return;
            GradientDrawable drawable = (GradientDrawable) viewHolder.getView(R.id.container).getBackground();
            if (drawable != null) {
                drawable.setStroke(SizeUtil.px(R.dimen.px_4), Color.parseColor("#FFBE5C"));
            }
            viewHolder.getView(R.id.commodityName).setBackgroundResource(R.drawable.icon_status_default);
        }

        /**
         * Position is the one captured when the row was bound. The old holder is reset before the
         * new one is marked, so only one border stays highlighted.
         */
        private void onItemClicked(int position, RecyclerViewHolderUtil viewHolder, UserInfoApi.GetSKUInfoResponse.SubProduct item, View view) {
            NBSActionInstrumentation.onClickEventEnter(view);
            this.selectedPosition = position;
            unhighlightItem(selectedHolder);
            highlightItem(viewHolder, item);

            // Auto-pay packages get their own channel list. This resets whatever channel the user
            // had chosen before.
            paymentChannelGroup.setPaymentsData(item.autoPay() ? PluginAppConstants.autoPaymentChannels : PluginAppConstants.defaultPaymentChannels);
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Null until a package has been bound at selectedPosition or clicked.
         */
        public UserInfoApi.GetSKUInfoResponse.SubProduct getSelectedProduct() {
            return selectedProduct;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolderUtil viewHolder, UserInfoApi.GetSKUInfoResponse.SubProduct item, int position) {
            if (!TextUtils.isEmpty(item.name)) {
                ((AppCompatTextView) viewHolder.getView(R.id.commodityName)).setText(item.name);
            } else {
                ((AppCompatTextView) viewHolder.getView(R.id.commodityName)).setText("--");
            }

            if (item.actualPrice > 0) {
                SpannableStringBuilder spannableStringBuilder = SpannableStringUtils.getBuilder()
                        .append("¥")
                        .setProportion(0.57f)
                        .append(BigDecimal.valueOf(item.actualPrice).movePointLeft(2).stripTrailingZeros().toPlainString())
                        .create();
                ((AppCompatTextView) viewHolder.getView(R.id.commodityPrice)).setText(spannableStringBuilder);
            } else {
                ((AppCompatTextView) viewHolder.getView(R.id.commodityPrice)).setText("--");
            }

            if (item.price > 0) {
                String priceStr = String.format(Locale.getDefault(), "原价¥%s", BigDecimal.valueOf(item.price).movePointLeft(2).stripTrailingZeros().toPlainString());
                ((AppCompatTextView) viewHolder.getView(R.id.commodityOriginalPrice)).setText(SpannableStringUtils.getBuilder(priceStr)
                        .setStrikethrough()
                        .create());
            } else {
                ((AppCompatTextView) viewHolder.getView(R.id.commodityOriginalPrice)).setText("--");
            }
            // The description is shown only when it holds a '*' and an ad tag is present. For
            // example, "A*B" with tag "X" gives "AXB". Any text after a second '*' is dropped.
            if (!TextUtils.isEmpty(item.desc) && !TextUtils.isEmpty(item.adTag)) {
                String[] parts = item.desc.split("\\*");
                if (parts.length > 1) {
                    ((AppCompatTextView) viewHolder.getView(R.id.commodityDescText)).setText(String.format(Locale.getDefault(), "%s%s%s", parts[0], item.adTag, parts[1]));
                } else {
                    ((AppCompatTextView) viewHolder.getView(R.id.commodityDescText)).setText("");
                }
            } else {
                ((AppCompatTextView) viewHolder.getView(R.id.commodityDescText)).setText("");
            }

            // The tag image is loaded only when configured. Otherwise a recycled row keeps
            // whatever image it had before.
            if (item.config != null && item.config.extra1 != null) {
                ImageLoadManager.loadImage(viewHolder.itemView.getContext(), item.config.extra1, (ImageView) viewHolder.getView(R.id.productTag));
            }

            // Rebinding the selected position calls highlightItem() again, which also repoints
            // selectedHolder at the holder in use now.
            if (position == selectedPosition) {
                highlightItem(viewHolder, item);
            } else {
                unhighlightItem(viewHolder);
            }

            // Set on every bind, so a recycled holder's listener always carries its current
            // position and item.
            viewHolder.itemView.setOnClickListener(v -> onItemClicked(position, viewHolder, item, v));
        }
    }

    /**
     * Records the submit event, opens the payment page and closes the popup. The dismiss also
     * records a hide event, so both events are tracked on submit.
     */
    private void jumpToPayment(@NonNull String url, @NonNull String payWay) {
        StatServiceUtil.trackEventWithValidation(statPageName, "function", "submit");
        // The parameters are joined with '&', so they extend a query string that buyActionUrl
        // already carries.
        PluginWorkHelper.jump(url + "&autopay=true&cashier_type=quickpay&default_pay_way=" + payWay);
        dismiss();
    }

    private void onCloseClicked(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * The checks run in order: no product returns silently, then the protocol box and the payment
     * channel each show a toast. Only when all three pass does the page jump.
     */
    private void onSubmitClicked(ProtocolView protocolView, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (skuAdapter.getSelectedProduct() == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        if (!protocolView.isChecked()) {
            ToastUtil.show("请勾选协议");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        if (paymentChannelGroup.getSelectPaymentChannelItem() == null) {
            ToastUtil.show("请选择支付方式");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Calls getSelectPaymentChannelItem() again; the check above ensures it returned non-null.
        jumpToPayment(skuAdapter.getSelectedProduct().buyActionUrl, paymentChannelGroup.getSelectPaymentChannelItem().getPayWay());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Every way of closing goes through here (close button, payment, or replacement by a newer
     * popup), so each one records a hide event.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        StatServiceUtil.trackEventWithValidation(statPageName, "function", "hide");
    }

    /**
     * Returns at once if there is no usable current activity; otherwise the popup appears only
     * after a successful fetch that holds sub-products.
     */
    public void show() {
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
            return;
        }

        // The activity captured here is the one the popup is attached to later, even if the
        // current activity changes during the request.
        RxAPI.fetch(new UserInfoApi.GetSKUInfo(), BaseYMTApp.getInstance().getCurrentPage())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(PhoneNegotiationMarkingPopupWindow::hasSubProducts)
                .subscribe(response -> showPopup(activity, response));
    }
}
