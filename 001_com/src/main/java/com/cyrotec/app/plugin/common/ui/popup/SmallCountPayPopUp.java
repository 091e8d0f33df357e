/*
 * Shows a full-screen, bottom-anchored popup for an unpaid order with product details, prices, an
 * optional countdown and a buy link, tracking the latest shown popup in a static field. Callers
 * construct it, fill it with setData, optionally attach a listener, then call show. setData must
 * come first because it sets the source value that show reports in its stat event. The popup
 * closes on the close button, on a pay-success bus event or by an outside dismiss, and dismiss
 * releases the bus binding and the countdown timer.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.SmallCountDataEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.lang.reflect.Field;
import java.util.Map;

//未支付订单倒计时弹窗
public class SmallCountPayPopUp extends PopupWindow {
    /**
     * Popup most recently shown. show uses it to dismiss a previous one, and both dismiss and the
     * dismiss listener reset it to null.
     */
    @Nullable
    private static SmallCountPayPopUp currentPopUp;

    private ImageView productImage; // 商品图片
    private TextView titleView; // 标题
    private TextView priceView; //价格
    private TextView mainTitleView; //主标题
    private TextView subTitleView; //副标题
    private TextView linkButton; // 链接按钮
    private TextView couponPriceView;//优惠券价格
    private TextView hoursView, minutesView, secondsView;//倒计时
    private ImageView subTitleArrow;//副标题右箭头
    private CountDownTimer countDownTimer;// 倒计时器
    private LinearLayout countdownLayout, subTitleLayout; //倒计时布局、副标题布局
    private ImageView closeButton; // 关闭按钮
    private LinearLayout bottomLayout; // 底部布局
    private ImageView hourIcon; //小时图标
    private Context context;
    /**
     * Countdown length in seconds. setData replaces it with endDuration, and it is read only to
     * decide whether the hour views are shown.
     */
    private int duration = 120;
    private RelativeLayout animatedLayout; // 需要执行动画的布局
    private View contentView;
    /**
     * Bus binding created in initViews. dismiss unbinds and nulls it, so a dismissed instance no
     * longer reacts to pay-success events.
     */
    private UnBinder binder;
    /**
     * Optional caller listener, called with the link button after a link navigation.
     */
    private View.OnClickListener clickListener;
    /**
     * Taken from pop_payload.sub_title in setData and sent as the source parameter of every stat
     * event this popup records.
     */
    private String source;//用于打点

    public SmallCountPayPopUp(Context context) {
        // Inflates the layout and sizes the window to the full screen; false makes the popup
        // non-focusable.
        super(View.inflate(context, R.layout.popup_small_count, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        this.context = context;
        // Reflectively sets PopupWindow's private mLayoutInScreen flag. If the field is missing or
        // inaccessible, the error is logged and construction carries on without it.
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/SmallCountPayPopUp");
            e.printStackTrace();
        }
        // initViews must run before setData or show, because both use the view fields it fills.
        initViews();
        setupListeners();
    }

    private void setupListeners() {
        new LinearLayoutManager(context).setOrientation(LinearLayoutManager.HORIZONTAL);
        // Clears the static pointer whenever the window is dismissed, including paths that do not
        // go through the overridden dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                currentPopUp = null;
            }
        });
    }

    private View initViews() {
        binder = RxEvents.getInstance().binding(this);
        contentView = getContentView();
        titleView = contentView.findViewById(R.id.tv_title);
        priceView = contentView.findViewById(R.id.tv_price);
        mainTitleView = contentView.findViewById(R.id.tv_main_title);
        couponPriceView = contentView.findViewById(R.id.tv_coupon_price);
        hoursView = contentView.findViewById(R.id.tv_hour);
        minutesView = contentView.findViewById(R.id.tv_minute);
        secondsView = contentView.findViewById(R.id.tv_second);
        linkButton = contentView.findViewById(R.id.tv_link_button);
        productImage = contentView.findViewById(R.id.iv_product_image);
        subTitleView = contentView.findViewById(R.id.tv_sub_title);
        subTitleLayout = contentView.findViewById(R.id.ll_sub_title);
        countdownLayout = contentView.findViewById(R.id.ll_countdown);
        hourIcon = contentView.findViewById(R.id.iv_hour);
        closeButton = contentView.findViewById(R.id.iv_close_button);
        // The slide-up animation in show runs on this layout, the one with id bottom_layout, not
        // on ll_bottom below.
        animatedLayout = contentView.findViewById(R.id.bottom_layout);
        bottomLayout = contentView.findViewById(R.id.ll_bottom);
        subTitleArrow = contentView.findViewById(R.id.iv_sub_title_arrow);
        return contentView;
    }

    /**
     * Replaces any running timer with one that ticks every second and writes the remaining time
     * into the hour, minute and second views.
     */
    private void startCountDown(long timeInMilliseconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeInMilliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 3725000 ms left gives 3725 seconds, so hours is 1, minutes 3725 / 60 %
                // 60 = 2 and seconds 5, shown as 01, 02 and 05. Values above 9 are written without
                // padding, so 100 hours shows as 100.
                int seconds = (int) (millisUntilFinished / 1000);
                int hours = seconds / (3600);
                int mins = seconds / 60 % 60;
                int secs = seconds % 60;
                hoursView.setText(hours > 9 ? String.valueOf(hours) : "0" + hours);
                minutesView.setText(mins > 9 ? String.valueOf(mins) : "0" + mins);
                secondsView.setText(secs > 9 ? String.valueOf(secs) : "0" + secs);
            }

            @Override
            public void onFinish() {
                // 倒计时结束，显示归零
                hoursView.setText("00");
                minutesView.setText("00");
                secondsView.setText("00");
            }
        }.start();
    }

    @Override
    public void dismiss() {
        // super.dismiss also fires the dismiss listener. The rest tells the task manager that no
        // popup is showing (paired with the true call in show), drops the bus binding and stops
        // the countdown.
        super.dismiss();
        PopupTaskManager.getInstance().onStatChanged(false);
        currentPopUp = null;
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * Called through the event bus when a payment succeeds; the order is no longer unpaid, so the
     * popup closes itself.
     */
    @Receive(tag = "pay_succ_notify_weex")
    public void onPaySuccessResult(Map<String, Object> data) {
        this.dismiss();
    }

    /**
     * Fills the views from a popup entity, wires the click handlers and returns this for chaining.
     * Any exception, such as one from a null pop_payload, is logged, and the popup is returned as
     * far as it was filled.
     */
    public SmallCountPayPopUp setData(CommonPopupEntity data) {
        try {
            SmallCountDataEntity dataEntity = null;
            // The payload content is a JSON string. When it is empty, dataEntity stays null, every
            // entity-driven view below is hidden and the product image falls back to the default
            // drawable.
            if (!TextUtils.isEmpty((String) data.pop_payload.content)) {
                dataEntity = JsonHelper.fromJson2((String) data.pop_payload.content, SmallCountDataEntity.class);
            }
            // An empty sub_title leaves source unchanged, so stat events report whatever it held
            // before.
            if (!TextUtils.isEmpty(data.pop_payload.sub_title))
                source = data.pop_payload.sub_title;
            if (!TextUtils.isEmpty(data.pop_payload.title)) {
                titleView.setText(Html.fromHtml(data.pop_payload.title));
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (dataEntity != null && !TextUtils.isEmpty(dataEntity.title)) {
                mainTitleView.setText(Html.fromHtml(dataEntity.title));
                mainTitleView.setVisibility(View.VISIBLE);
            } else {
                mainTitleView.setVisibility(View.GONE);
            }

            if (dataEntity != null && !TextUtils.isEmpty(dataEntity.imageUrl)) {
                ImageLoadManager.loadImage(context, dataEntity.imageUrl, productImage);
            } else {
                productImage.setBackgroundResource(R.drawable.ic_default_product_image);
            }

            if (dataEntity != null && !TextUtils.isEmpty(dataEntity.title)) {
                mainTitleView.setText(Html.fromHtml(dataEntity.title));
                mainTitleView.setVisibility(View.VISIBLE);
            } else {
                mainTitleView.setVisibility(View.GONE);
            }

            if (dataEntity != null && !TextUtils.isEmpty(dataEntity.subTitle)) {
                subTitleView.setText(Html.fromHtml(dataEntity.subTitle));
                //限制副标题最大宽度
                subTitleView.setMaxWidth(DisplayUtil.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px_304));
                subTitleLayout.setVisibility(View.VISIBLE);
                // Both the subtitle and the main title open subTitleUrl, but only when it is
                // non-empty. Otherwise the arrow is hidden and no click handlers are set here.
                if (!TextUtils.isEmpty((CharSequence) dataEntity.subTitleUrl)) {
                    subTitleArrow.setVisibility(View.VISIBLE);
                    SmallCountDataEntity finalDataEntity = dataEntity;
                    subTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps repeated too quickly are ignored, keyed on this listener's hash
                            // code.
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SmallCountPayPopUp$2");
                            if (!TextUtils.isEmpty((CharSequence) finalDataEntity.subTitleUrl)) {
                                StatServiceUtil.trackEventWithParams("commercial_unpaid_popup", "function", "go_detail",
                                        "source", source);
                                PluginWorkHelper.jump(finalDataEntity.subTitleUrl);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    SmallCountDataEntity finalDataEntity1 = dataEntity;
                    mainTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SmallCountPayPopUp$3");
                            if (!TextUtils.isEmpty((CharSequence) finalDataEntity1.subTitleUrl)) {
                                StatServiceUtil.trackEventWithParams("commercial_unpaid_popup", "function", "go_detail",
                                        "source", source);
                                PluginWorkHelper.jump(finalDataEntity1.subTitleUrl);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    subTitleArrow.setVisibility(View.GONE);
                }
            } else {
                subTitleLayout.setVisibility(View.GONE);
            }

            //价格
            if (dataEntity != null && !TextUtils.isEmpty(dataEntity.price)) {
                priceView.setText(Html.fromHtml(dataEntity.price));
                priceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.GONE);
            }

            //优惠价格
            if (dataEntity != null && !TextUtils.isEmpty(dataEntity.couponPrice)) {
                couponPriceView.setText(Html.fromHtml(dataEntity.couponPrice));
                couponPriceView.setVisibility(View.VISIBLE);
            } else {
                couponPriceView.setVisibility(View.GONE);
            }

            //倒计时
            if (dataEntity != null && dataEntity.endDuration > 0) {
                countdownLayout.setVisibility(View.VISIBLE);
                duration = dataEntity.endDuration;
                if (duration < 60 * 60) { //不足1小时时隐藏小时
                    hourIcon.setVisibility(View.GONE);
                    hoursView.setVisibility(View.GONE);
                } else {
                    hourIcon.setVisibility(View.VISIBLE);
                    hoursView.setVisibility(View.VISIBLE);
                }

                // Zeroes the digits first so stale values from an earlier timer are not shown
                // before the first tick.
                hoursView.setText("00");
                minutesView.setText("00");
                secondsView.setText("00");
                startCountDown(dataEntity.endDuration * 1000);
            } else {
                // Stops any timer left from an earlier setData call so it does not keep writing to
                // the hidden views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countdownLayout.setVisibility(View.GONE);
            }

            // 链接按钮
            if (!ListUtil.isEmpty(data.pop_payload.links)) {
                CommonPopupEntity.PopPayloadLinkEntity linkEntity = data.pop_payload.links.get(0);
                linkButton.setText(linkEntity.text);
                linkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SmallCountPayPopUp$4");
                        if (!TextUtils.isEmpty((CharSequence) linkEntity.target_url)) {
                            String targetUrl = linkEntity.target_url;
                            // Auto-pay SKU actions get the autopay and quickpay cashier parameters
                            // appended; for example, a target ending in ?id=5 becomes
                            // ?id=5&autopay=true&cashier_type=quickpay.
                            if (linkEntity.target_url.startsWith("ymtaction://auto_pay_sku")) {
                                targetUrl = linkEntity.target_url + "&autopay=true&cashier_type=quickpay";
                            }

                            StatServiceUtil.trackEventWithParams("commercial_unpaid_popup", "function", "go_buy", "source", source);
                            PluginWorkHelper.jump(targetUrl);

                            // The caller's listener runs only after a non-empty target URL has
                            // been opened.
                            if (clickListener != null) {
                                clickListener.onClick(linkButton);
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SmallCountPayPopUp$5");
                    // Records the close stat with the current source before dismissing, which also
                    // stops the timer and unbinds from the bus.
                    StatServiceUtil.trackEventWithParams("commercial_unpaid_popup", "function", "close", "source", source);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/SmallCountPayPopUp");
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Stores the listener for the link button path in setData; it can be set before or after
     * setData because it is read only at click time.
     */
    public SmallCountPayPopUp setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Shows the popup over the current activity, first dismissing any other instance still
     * showing. If there is no active, live activity, it returns without showing or becoming
     * current.
     */
    public SmallCountPayPopUp show() {
        if (currentPopUp != null && currentPopUp.isShowing()) {
            currentPopUp.dismiss();
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity == null || !(activity.getWindow().isActive()) || activity.isDestroyed()) {
            return this;
        }

        try {
            StatServiceUtil.trackEventWithParams("commercial_unpaid_popup", "function", "show", "source", source);
            // Marks a popup as showing with the task manager before display. A failure inside this
            // try block is only logged, and the popup still becomes current below.
            PopupTaskManager.getInstance().onStatChanged(true);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // Refreshes the window after showing it, then slides the bottom layout up.
            update();
            Animation slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up);
            animatedLayout.startAnimation(slideUp);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/ui/popup/SmallCountPayPopUp");
        }


        // Makes the full-screen root clickable so taps on the backdrop are consumed and only
        // logged; they neither dismiss the popup nor trigger any action.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/plugin/common/ui/popup/SmallCountPayPopUp$7");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 设置该弹窗为当前弹窗
        currentPopUp = this;
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
