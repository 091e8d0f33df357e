/*
 * Shows a full-screen guide popup; when its button is tapped, it plays an animation and 1.4
 * seconds later sends one batch message request for the bound product name and customer IDs.
 * show() refuses to open while another instance is on screen. Otherwise it binds the HTML texts
 * and an asynchronously loaded bubble background, and tells MainPagePopupManager before attaching
 * the window. The button click disables the button, swaps in the animated drawable and posts
 * sendPurchaseMessages() on the main handler. That method may switch the seller main page's tab,
 * fires the request and closes the popup at once, leaving the callback to show a toast or open a
 * link.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.PurchaseMsg;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.TransparentHoleView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.Header;

/**
 * 点击后播放动画，延时后群发消息给推荐客户
 * 发送成功后弹出toast
 */
@NBSInstrumented
public class PurchaseGifPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Instance currently shown; show() checks it to avoid stacking a second copy, and dismissal
     * clears it.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static PurchaseGifPopup currentPopup;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView gifImage;
    private LinearLayout bubbleLayout;

    /**
     * Request inputs copied by bindData from the last PopupResult; either may be null if the
     * result lacked it.
     */
    private String productName;
    private List<Long> customerIds;
    private Context context;

    public PurchaseGifPopup(Context context) {
        super(View.inflate(context, R.layout.ymt_main_layout_purchase_gif_popup, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);

        setClippingEnabled(true);
        try {
            // Forces full-screen layout through PopupWindow's private mLayoutInScreen field; on
            // failure it only logs.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/PurchaseGifPopup");
            e.printStackTrace();
        }


        this.context = context;
        initViews();

        setOnDismissListener(PurchaseGifPopup::clearInstance);
    }

    private void startAnimation() {
        // Replaces the static starting image with the animated drawable, loaded with the
        // application context.
        ImageLoadManager.loadImage(BaseYMTApp.getInstance(), Integer.valueOf(R.drawable.ic_birch_mp4_gif), gifImage);
        StatServiceUtil.trackEventChecked("卖家首页", "function", "引导每日群发联系推荐客户气泡_点击");
        // The 1400 ms delay lets the animation play before the request is sent. The runnable runs
        // on the main thread and keeps this popup reachable until it fires.
        BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> {
            sendPurchaseMessages();
        }, 1400);
    }

    private void initViews() {
        View contentView = getContentView();

        // The background is a TransparentHoleView whose transparent area is set below from four
        // dimension resources converted to pixels.
        TransparentHoleView background = contentView.findViewById(R.id.right_close_layout);

        // Only the button and the close icon get listeners, so onClick only ever sees these two
        // ids.
        contentView.findViewById(R.id.rl_button).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);

        gifImage = contentView.findViewById(R.id.iv_gif);
        bubbleLayout = contentView.findViewById(R.id.ll_bubble);

        titleView = contentView.findViewById(R.id.tv_message);
        subTitleView = contentView.findViewById(R.id.tv_sub_title);
        gifImage.setImageResource(R.drawable.ic_tile_mp4_gif);
        background.setTransparentArea(SizeUtil.px(R.dimen.px_160), 0f, SizeUtil.px(R.dimen.px_116), SizeUtil.px(R.dimen.px_24));
    }

    /**
     * 群发消息给推荐客户
     */
    private void sendPurchaseMessages() {
        // When the current activity is the seller main page, its second tab is selected before the
        // request is sent.
        if (BaseYMTApp.getInstance().getCurrentActivity() instanceof SellerMainActivity) {
            ((SellerMainActivity) BaseYMTApp.getInstance().getCurrentActivity()).performClickTab2();
        }

        // The request is scoped to the current page and carries the product name and customer IDs
        // stored by bindData.
        API.fetchInPage(new MainPageApi.SendPurchaseMsgBatchInPopRequest(productName, customerIds), new APICallback<MainPageApi.sendPurchaseMsgBatchInPopResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.sendPurchaseMsgBatchInPopResponse response) {
                if (response == null) {
                    return;
                }
                PurchaseMsg result = response.result;
                if (result != null) {
                    // A positive successCount with a non-empty toastMsgInPop shows a centred
                    // toast. Otherwise, for example when successCount is 0, a non-null targetUrl
                    // is opened. With neither, nothing happens.
                    if (result.successCount > 0L && result.toastMsgInPop != null && !TextUtils.isEmpty(result.toastMsgInPop)) {
                        ToastUtil.showInCenter(response.result.toastMsgInPop);
                    } else if (response.result.targetUrl != null) {
                        PluginWorkHelper.jump(response.result.targetUrl);
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String error, Header[] headers) {
                // Failures get only the base callback's handling.
                super.failedResponse(statusCode, error, headers);
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
        // Runs right after the request is issued, not after its reply; the callback touches no
        // popup views.
        dismiss();
    }

    private void setBubbleBackground(Drawable background) {
        // Called from the asynchronous drawable load in bindData, so the bubble can first appear
        // with its layout background.
        bubbleLayout.setBackground(background);
    }

    private static void clearInstance() {
        currentPopup = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        currentPopup = null;
        // Pairs with the visible report in showAtCenter.
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    public void bindData(PopupResult data) {
        if (data == null) {
            return;
        }

        if (data.backgroundImg != null) {
            // The bubble background arrives asynchronously, while the title and subtitle below are
            // parsed as HTML.
            ImageLoadManager.loadDrawable(BaseYMTApp.getInstance(), data.backgroundImg, drawable -> {
                setBubbleBackground(drawable);
            });
        }

        if (data.title != null) {
            titleView.setText(Html.fromHtml(data.title));
        }

        if (data.subTitle != null) {
            subTitleView.setText(Html.fromHtml(data.subTitle));
        }
        // Assigned even when null, so IDs from an earlier bind are not reused.
        customerIds = data.toCustomerIds;
        productName = data.productName;
    }

    public PurchaseGifPopup show(PopupResult data) {
        // An instance already on screen wins: this call binds and shows nothing, and it returns
        // this instance, not the visible one.
        if (currentPopup != null && currentPopup.isShowing()) {
            return this;
        }

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null
                && activity.getWindow().isActive()
                && !activity.isDestroyed()) {
            // Exposure is tracked before binding, even when data is null.
            ShowServiceUtil.trackEventWithFunction("卖家首页", "引导每日群发联系推荐客户气泡_弹出");
            bindData(data);
            showAtCenter(activity);
        }

        return this;
    }

    public void showAtCenter(Activity activity) {
        currentPopup = this;

        try {
            // The manager hears "visible" before the window is shown. If showing throws, dismiss()
            // clears the slot and reports it hidden again, so the manager's state stays balanced.
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            update();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/PurchaseGifPopup");
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps, as judged by XClickUtil for this popup and view, are ignored.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/PurchaseGifPopup");
        if (v.getId() == R.id.iv_close) {
            dismiss();
            StatServiceUtil.trackEventChecked("卖家首页", "function", "引导每日群发联系推荐客户气泡_关闭");
        } else {
            // Disabling the tapped button blocks a second tap from starting another animation and
            // a second request.
            v.setEnabled(false);
            startAnimation();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
