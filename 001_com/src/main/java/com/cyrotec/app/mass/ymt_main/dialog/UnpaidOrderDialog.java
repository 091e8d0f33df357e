/*
 * Shows a pending-payment order popup built from a PopupResult. onCreate inflates the layout,
 * registers the dialog on the event bus, finds the views and calls updateViews to fill in the
 * title, an optional discount amount, the order card and a countdown to close_time. show and
 * dismiss report visibility to MainPagePopupManager, and dismiss also cancels the timer and drops
 * the bus subscription, so a pay-success event closes the dialog cleanly. Clicks on pay, close or
 * the order card record stats and may jump to URLs carried in the PopupResult.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Map;

/**
 * 待支付订单弹窗
 */
@NBSInstrumented
public class UnpaidOrderDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for inflating the layout and loading the order image.
     */
    private Context context;
    /**
     * May be null; every read in this class checks it first, and a null value gives the "normal"
     * stat event and a "00:00:00" countdown.
     */
    private PopupResult popupResult;

    private TextView titleView;
    private TextView amountView;
    private TextView unitView;
    private TextView countdownView;
    private TextView cancelButton;
    private LinearLayout orderLayout;
    private RoundCornerImageView orderImage;
    private TextView orderTitleView;
    private TextView orderDescView;
    private TextView orderNumView;
    private TextView orderAmtView;
    private TextView payButton;
    private ImageView closeButton;

    private OnConfirmListener confirmListener;
    /**
     * Set in onCreate; dismiss unbinds it and nulls it, so a second dismiss skips the unbind.
     */
    private UnBinder unBinder;
    /**
     * Non-null only while a countdown runs; show uses null to decide whether to start one, and
     * dismiss cancels and clears it.
     */
    private CountDownTimer countDownTimer;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public UnpaidOrderDialog(@NonNull Context context, PopupResult popupResult) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        this.popupResult = popupResult;

    }

    /**
     * Every stat call uses this event name, chosen by whether a positive discount amount is
     * present, e.g. title_amt 5 gives the "reduce" name and 0 or a null popupResult gives
     * "normal".
     */
    private String getStatEvent(){
        if(popupResult!=null&&popupResult.title_amt>0){
            return "payment_notice_popup_reduce";
        }else{
            return "payment_notice_popup_normal";
        }

    }

    /**
     * Runs from onCreate after all findViewById calls, since it writes to those view fields.
     */
    private void updateViews() {
        if (popupResult != null && !TextUtils.isEmpty(popupResult.title)) {
            titleView.setText(popupResult.title);
            StatServiceUtil.trackEventWithValidation(getStatEvent(),"function","title-"+popupResult.title);
        }
        if (popupResult != null && popupResult.title_amt > 0) {
            StatServiceUtil.trackEventWithValidation(getStatEvent(),"function","amt-"+popupResult.title_amt);
            amountView.setText(String.valueOf(popupResult.title_amt));
            amountView.setVisibility(View.VISIBLE);
            unitView.setText("元");
            unitView.setVisibility(View.VISIBLE);
            cancelButton.setText("恢复原价");
        } else {
            amountView.setVisibility(View.GONE);
            unitView.setVisibility(View.GONE);
            cancelButton.setText("取消");
        }

        // close_time is multiplied by 1000 to compare with the current time in milliseconds, e.g.
        // a close_time 90 seconds ahead gives a delay of 90000 ms and starts the countdown, while
        // a past time shows zeros at once.
        long delay = popupResult != null ? popupResult.close_time * 1000L - System.currentTimeMillis() : 0;
        if (delay > 0) {
            startCountDown(delay);
        } else {
            countdownView.setText("00:00:00");
        }
        // Each order field is set only when non-empty, so otherwise the layout's own text stays in
        // place.
        if (popupResult != null && popupResult.order != null) {
            if (!TextUtils.isEmpty(popupResult.order.order_img)) {
                ImageLoadManager.loadImage(context, popupResult.order.order_img, orderImage);
            }
            if (!TextUtils.isEmpty(popupResult.order.order_title)) {
                orderTitleView.setText(popupResult.order.order_title);
            }
            if (!TextUtils.isEmpty(popupResult.order.order_desc)) {
                orderDescView.setText(popupResult.order.order_desc);
            }
            if (!TextUtils.isEmpty(popupResult.order.order_num)) {
                orderNumView.setText(popupResult.order.order_num);
            }
            if (!TextUtils.isEmpty(popupResult.order.order_amt)) {
                orderAmtView.setText(popupResult.order.order_amt);
            }
        }
    }

    /**
     * Ticks once per second over the given span and writes the remaining time as HH:MM:SS.
     */
    private void startCountDown(long millis) {
        countDownTimer = new CountDownTimer(millis, 1000) {

            @Override
            public void onFinish() {
                countdownView.setText("00:00:00");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Example: millisUntilFinished 3725000 gives leftTime 3725, hour 1, min 2, sec 5
                // and the text "01:02:05"; hours above 99 print with more digits.
                int leftTime = (int) (millisUntilFinished / 1000);
                int hour = leftTime / 60 / 60;
                int min = leftTime / 60 % 60;
                int sec = leftTime % 60;
                String timeString = "";//时分秒拼接
                timeString += "" + (hour > 9 ? hour : ("0" + hour));
                timeString += ":";
                timeString += "" + (min > 9 ? min : ("0" + min));
                timeString += ":";
                timeString += "" + (sec > 9 ? sec : ("0" + sec));
                countdownView.setText(timeString);

            }
        };
        countDownTimer.start();
    }

    /**
     * Called for the "pay_succ_notify_weex" bus event; the payload is ignored and the dialog
     * simply closes.
     */
    @Receive(tag = "pay_succ_notify_weex")
    public void onPaySuccessNotify(Map<String, Object> map) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (unBinder != null) {
            unBinder.unbind();
            unBinder = null;
        }
    }

    /**
     * 设置确定按键回调
     */
    public void setOnConfirmListener(@Nullable OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks, keyed on this dialog's hashCode and the view, return before the
        // click instrumentation begins, so no enter/exit pair is recorded for them.
        if(XClickUtil.isFastDoubleClick(hashCode(),v)){
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/dialog/UnpaidOrderDialog");
        int i = v.getId();
        // The pay button calls the listener and then opens target_url, but it leaves the dialog
        // open.
        if (i == R.id.btn_pay) {//立即支付
            StatServiceUtil.trackEventWithValidation(getStatEvent(),"function","click_pay");
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            if(popupResult!=null&&!TextUtils.isEmpty(popupResult.target_url)){
                PluginWorkHelper.jump(popupResult.target_url);
            }
        } else if (i == R.id.iv_close) {
            //关闭
            StatServiceUtil.trackEventWithValidation(getStatEvent(),"function","click_close");
            dismiss();
        } else if (i == R.id.llyt_order) {
            // The order card opens order_url only when one is present, but it closes the dialog in
            // every case.
            if (popupResult != null && popupResult.order != null && !TextUtils.isEmpty(popupResult.order.order_url)) {
                StatServiceUtil.trackEventWithValidation(getStatEvent(),"function","go_order_detail");
                PluginWorkHelper.jump(popupResult.order.order_url);
            }
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatServiceUtil.trackEventWithValidation(getStatEvent(),"function","popup_view");

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_unpaied_order, null);
        setContentView(v);
        // From here on a pay-success event can dismiss the dialog; the UnBinder returned is
        // released in dismiss.
        unBinder = RxEvents.getInstance().binding(this);

        titleView = v.findViewById(R.id.tv_title);
        amountView = v.findViewById(R.id.tv_amount);
        unitView = v.findViewById(R.id.tv_amount_unit);
        countdownView = v.findViewById(R.id.tv_count_down);
        cancelButton = v.findViewById(R.id.btn_cancel);

        orderLayout = v.findViewById(R.id.llyt_order);
        orderLayout.setOnClickListener(this);
        orderImage = v.findViewById(R.id.iv_product);
        orderTitleView = v.findViewById(R.id.tv_title_1);
        orderDescView = v.findViewById(R.id.tv_desc);
        orderNumView = v.findViewById(R.id.tv_order_num);
        orderAmtView = v.findViewById(R.id.tv_amt);

        payButton = v.findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        closeButton = v.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        updateViews();
    }

    @Override
    public void show() {
        super.show();

        MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
        if (countDownTimer == null && countdownView != null && popupResult != null) {
            long delay = popupResult.close_time * 1000L - System.currentTimeMillis();
            if (delay > 0) {
                startCountDown(delay);
            }
        }
    }

}
