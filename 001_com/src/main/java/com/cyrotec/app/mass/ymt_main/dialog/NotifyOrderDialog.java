/*
 * Shows a dialog for an order with a caller-supplied avatar and name, the product image, and a
 * live hours, minutes and seconds countdown to the order's close time. onCreate builds the views,
 * wires the pay and close buttons, and starts a CountDownTimer. dismiss() cancels the timer before
 * closing. show() and dismiss() report visibility to MainPagePopupManager. An optional
 * OnConfirmListener is called on a pay tap, before navigation.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.plugin.common.entity.OrderNotifyInfo;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;

public class NotifyOrderDialog extends Dialog {
    private Context context;
    private ImageView closeView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView detailButton;
    private OrderNotifyInfo orderInfo;
    private ImageView productImageView;
    private TextView nameView;
    private CircleImageView avatarView;
    /**
     * Supplied by the caller; an empty avatarUrl leaves the avatar view without a loaded image.
     */
    String avatarUrl;
    String displayName;
    private OnConfirmListener confirmListener;
    private CountDownTimer countDownTimer;

    public NotifyOrderDialog(@NonNull Context context, OrderNotifyInfo orderInfo, String avatarUrl, String displayName) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.orderInfo = orderInfo;
        this.avatarUrl = avatarUrl;
        this.displayName = displayName;
    }

    /**
     * Stops the countdown first so no tick arrives after the dialog is gone. Nulling the field
     * makes a second dismiss skip the cancel.
     */
    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.dismiss();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    /**
     * Pass null to remove the listener. It is called on each pay tap that gets past the
     * double-click check.
     */
    public void setConfirmListener(@Nullable OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Runs on the first show(). It records a show event, then inflates the layout with no parent
     * because setContentView attaches it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatServiceUtil.trackEventWithValidation("notify_order_dialog", "function", "show_dialog");
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notify_order, null);
        setContentView(view);
        avatarView = view.findViewById(R.id.iv_avatar);
        nameView = view.findViewById(R.id.tv_name);
        productImageView = view.findViewById(R.id.iv_product_image);
        closeView = view.findViewById(R.id.iv_close);
        hourView = view.findViewById(R.id.tv_hour);
        minuteView = view.findViewById(R.id.tv_minute);
        secondView = view.findViewById(R.id.tv_second);
        detailButton = view.findViewById(R.id.btn_pay);

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inside this anonymous listener, hashCode() is the listener's own, not the
                // dialog's.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/dialog/NotifyOrderDialog$1");

                StatServiceUtil.trackEventWithValidation("notify_order_dialog", "function", "go_pay_details");
                // The listener runs before the jump to page_path and before the dialog closes.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                PluginWorkHelper.jump(orderInfo.page_path);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/dialog/NotifyOrderDialog$2");

                StatServiceUtil.trackEventWithValidation("notify_order_dialog", "function", "iv_close_dialog");
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoadManager.loadAvatar(context, avatarUrl, avatarView);
        }
        // Concatenating with an empty string turns a null displayName into the text "null" instead
        // of throwing.
        nameView.setText("" + displayName);
        if (!TextUtils.isEmpty(orderInfo.product_img)) {
            ImageLoadManager.loadImage(context, orderInfo.product_img, productImageView);
        }

        // close_time is compared with the current time in epoch seconds, and the remaining seconds
        // are turned into milliseconds. With close_time 3725 s ahead, the timer runs for 3,725,000
        // ms. If the time has already passed, the value is zero or negative and CountDownTimer
        // calls onFinish at once.
        long timeInMillis = (orderInfo.close_time - System.currentTimeMillis() / 1000) * 1000;
        countDownTimer = new CountDownTimer(timeInMillis, 1000) {

            // Each tick reads the views through weak references and skips any that has been
            // collected.
            WeakReference<TextView> hourRef = new WeakReference<>(hourView);
            WeakReference<TextView> minuteRef = new WeakReference<>(minuteView);
            WeakReference<TextView> secondRef = new WeakReference<>(secondView);

            // Sets all three fields to 00 when the time runs out.
            @Override
            public void onFinish() {
                hourView.setText("00");
                minuteView.setText("00");
                secondView.setText("00");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining whole seconds into hours, minutes within the hour and
                // seconds within the minute. For 3725 s this gives hour 1, minute 62 - 60 = 2 and
                // second 3725 - 3600 - 120 = 5, shown as 01, 02 and 05. Values under 10 get a
                // leading zero, and hours above 99 print all their digits.
                long time = millisUntilFinished / 1000;
                long hour = time / 3600;
                long minute = time / 60 - hour * 60;
                long second = time - hour * 3600 - minute * 60;

                if (hourRef.get() != null) {
                    if (hour >= 0 && hour <= 9) {
                        hourRef.get().setText("0" + hour);
                    } else {
                        hourRef.get().setText("" + hour);
                    }
                }

                if (minuteRef.get() != null) {
                    if (minute >= 0 && minute <= 9) {
                        minuteRef.get().setText("0" + minute);
                    } else {
                        minuteRef.get().setText("" + minute);
                    }
                }


                if (secondRef.get() != null) {
                    if (second >= 0 && second <= 9) {
                        secondRef.get().setText("0" + second);
                    } else {
                        secondRef.get().setText("" + second);
                    }
                }
            }
        }.start();

    }

    /**
     * Reports the dialog as visible after super.show(), which runs onCreate on the first call.
     */
    @Override
    public void show() {
        super.show();
        MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
    }

    /**
     * Lets the caller react to a pay tap; it is not called when the dialog is closed.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
