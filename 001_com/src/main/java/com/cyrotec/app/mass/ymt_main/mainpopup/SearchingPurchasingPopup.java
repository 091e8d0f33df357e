/*
 * Shows a full-screen popup anchored at the bottom of the current activity. The popup lists
 * customers from a PopupResult and offers one link button. A static field keeps at most one
 * instance registered. showPopup checks the activity, bindData fills the title, subtitle, status
 * image, customer rows and link, and showInActivity registers the instance and plays the enter
 * animation. Tapping the link may send a batch purchase message before jumping to the link target.
 * Tapping the close icon or the root plays the close animation. Every close ends in dismiss, which
 * clears the static slot and posts a popup-visibility event with false.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.feedView.UserInfoLayout;
import com.cyrotec.app.mass.ymt_main.feedView.UserInfoLayoutSingle;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.CustomerInfpEntity;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the close icon and the root view only; the link button gets its own lambda in
 * bindData.
 */
@NBSInstrumented
public class SearchingPurchasingPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Holds the instance last passed to showInActivity. showPopup dismisses it if it is still
     * showing, and both dismiss and the dismiss listener reset it to null.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static SearchingPurchasingPopup currentPopup = null;
    private static final String popupImageUrl = "https://img.example/crm/663dd998b827730a888ce201046500e1.png";
    private final Context context;
    private TextView titleView;
    private TextView subtitleView;
    private TextView linkView;
    private View backgroundView;
    private View statusImg;
    private LinearLayout userListLayout;
    private PopupResult popupResult;
    /**
     * Page name passed to every tracking call here. bindData replaces it with a variant chosen by
     * sendType, so clicks before bindData report this default.
     */
    private String statPageName = "找采购引导付费商家开聊弹窗";
    private View closeIcon;
    private View llContent;
    /**
     * Guard for dismissPopup: once true it stays true for this instance, so only the first
     * dismissPopup call has any effect.
     */
    private volatile boolean isDismiss = false;

    /**
     * Sizes the window to the screen width and height that DisplayUtil reports at construction
     * time, and passes focusable false.
     */
    public SearchingPurchasingPopup(Context context) {
        super(View.inflate(context, R.layout.searching_purchasing_dialog, null),
                DisplayUtil.getScreenWidth(),
                DisplayUtil.getScreenHeight() , false);
        setClippingEnabled(true);
        this.context = context;
        try {
            // Sets the private mLayoutInScreen flag of PopupWindow by reflection; if the field is
            // missing or inaccessible, the error is logged and construction continues without it.
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SearchingPurchasingPopup");
            e.printStackTrace();
        }
        // initViews must run before bindData or any dismissal, because both read the view fields
        // it assigns.
        initViews();
        // The listener clears the static slot on every close, including closes that do not go
        // through dismissPopup.
        setOnDismissListener(SearchingPurchasingPopup::clearCurrent);
    }


    private void initViews() {
        View contentView = getContentView();
        llContent = contentView.findViewById(R.id.ll_content);
        closeIcon = contentView.findViewById(R.id.close_icon);
        titleView = (TextView) contentView.findViewById(R.id.title);
        subtitleView = (TextView) contentView.findViewById(R.id.subtitle);
        userListLayout = (LinearLayout) contentView.findViewById(R.id.content_ra_view);
        linkView = (TextView) contentView.findViewById(R.id.link);
        backgroundView = contentView.findViewById(R.id.background_view);
        statusImg = contentView.findViewById(R.id.status_img);

        // Taps on the root reach onClick, which treats them as background taps and plays the close
        // animation.
        contentView.findViewById(R.id.ll_root).setOnClickListener(this);

        // 加载背景图片
        ImageLoadManager.loadBitmap(contentView.getContext(), popupImageUrl)
                .subscribe(bitmap -> setBackgroundBitmap(contentView, bitmap));

        // 设置关闭按钮
        closeIcon.setOnClickListener(this);
    }

    /**
     * Tracks the click, jumps to the link target and asks for an unanimated close. If
     * sendPurchaseMessages has already started an animated close, isDismiss is true and this
     * dismissPopup call does nothing.
     */
    private void onLinkClick(CommonPopupEntity.PopPayloadLinkEntity link) {
        StatServiceUtil.trackEventWithValidation(statPageName, "function", "点击底部按钮");
        PluginWorkHelper.jump(link.target_url);
        dismissPopup(false);

    }

    private void setBackgroundBitmap(View contentView, Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(contentView.getContext().getResources(), bitmap);
        backgroundView.setBackground(drawable);
    }


    /**
     * 清除当前弹窗实例
     */
    private static void clearCurrent() {
        currentPopup = null;

    }

    /**
     * isMulti is true when sendType is 1. In that case every customer id goes into one batch
     * request, with the product name as the requirement text. Otherwise no request is sent and the
     * popup only starts its animated close.
     */
    private void sendPurchaseMessages(boolean isMulti, List<CustomerInfpEntity> customerList, String requirement) {
        if (isMulti) {
            List<Long> customerIds = new ArrayList<>();
            for (CustomerInfpEntity customerInfpEntity : customerList) {
                customerIds.add(Long.valueOf(customerInfpEntity.customerId));
            }
            // 发送找采购请求
            API.fetchInPage(new MainPageApi.sendPurchaseMsgBatchInPopRequest(customerIds, requirement),
                    new APICallback<MainPageApi.sendPurchaseMsgBatchInPopResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, MainPageApi.sendPurchaseMsgBatchInPopResponse response) {
                            if (response.result != null && !TextUtils.isEmpty(response.result.toastMsgInPop)) {
                                // 显示提示信息
                                ToastUtil.showInCenter(response.result.toastMsgInPop);
                            }
                            // If onLinkClick has already run dismissPopup, this call returns at
                            // once on the isDismiss guard.
                            dismissPopup(true);
                        }
                    }, YMTSupportApp.getInstance().getCurrentPage());

        } else {
            // In the single-customer case this animated close runs first. The dismissPopup(false)
            // that onLinkClick calls right after it is then skipped by the guard.
            dismissPopup(true);
        }
    }


    @Override
    public void dismiss() {
        // super.dismiss also fires the dismiss listener; the static slot is cleared again here
        // either way.
        super.dismiss();
        currentPopup = null;

        // Tells subscribers of this event name that no popup is visible any more.
        RxEvents.getInstance().post("notify_popup_visible_changed", false);

    }

    /**
     * Closes once per instance. With isAnim the content animates out before the window closes;
     * without it the content is hidden and the window closes at once. Both paths act on the static
     * currentPopup, which is this instance after showInActivity.
     */
    public void dismissPopup(boolean isAnim) {
        if (isDismiss) {
            return;
        }
        isDismiss = true;
        if (isAnim) {
            playCloseAnimation();
        } else {
            llContent.setVisibility(View.GONE);
            if (currentPopup != null && currentPopup.isShowing()) {
                currentPopup.dismiss();
            }
        }
    }

    /**
     * Does not check or set isDismiss, so clicks on the close icon or root can start it more than
     * once. The window closes only in onAnimationEnd.
     */
    public void playCloseAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.popup_normal_f_dismiss_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The content is hidden before the window goes, so the end state of the animation
                // is not what remains on screen.
                llContent.setVisibility(View.GONE);
                if (currentPopup != null && currentPopup.isShowing()) {
                    currentPopup.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // nothing
            }
        });
        llContent.startAnimation(animation);
    }

    /**
     * 获取dimen中定义的值
     */
    public int getDimenValue(String name) {
        try {
            Field field = R.dimen.class.getField(name);
            // R.dimen fields are static, so the argument to getInt is ignored. The value returned
            // is the resource id, not a pixel size.
            return field.getInt(name);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SearchingPurchasingPopup");
            // An unknown name yields 1 rather than throwing.
            return 1;
        }
    }

    /**
     * Does nothing for null. Otherwise it fills the views and picks layout variants by sendType: 0
     * gives the sending image, a top padding and one customer row, and any other value gives the
     * success image and up to three rows.
     */
    public void bindData(PopupResult popupResult) {
        if (popupResult == null) {
            return;
        }

        // Title and subtitle are parsed as HTML. An empty value leaves the text the view already
        // had in place.
        if (!TextUtils.isEmpty(popupResult.title)) {
            titleView.setText(Html.fromHtml(popupResult.title));
        }
        if (!TextUtils.isEmpty(popupResult.subTitle)) {
            subtitleView.setText(Html.fromHtml(popupResult.subTitle));
        }
        if (popupResult.sendType == 0) {
            statusImg.setBackgroundResource(R.drawable.ic_popup_img_purchasing_sending);
        } else {
            statusImg.setBackgroundResource(R.drawable.ic_popup_img_purchasing_success);
        }
        if (popupResult.sendType == 0) {
            // The px_8 top padding is applied only in the sendType 0 layout; other types reset it
            // to zero so a rebind does not keep it.
            subtitleView.setPadding(0, SizeUtil.px(R.dimen.px_8), 0, 0);
        } else {
            subtitleView.setPadding(0, 0, 0, 0);
        }

        List<CustomerInfpEntity> customerList = popupResult.customerList;

        if (customerList != null && !ListUtil.isEmpty(customerList)) {
            // 加载头像列表
            if (userListLayout.getChildCount() > 0) {
                // Removes earlier rows so a rebind replaces the list instead of appending to it.
                userListLayout.removeAllViews();
            }
            if (popupResult.sendType == 0) {
                // Only the first customer is shown in this variant, whatever the list size.
                CustomerInfpEntity customer = popupResult.customerList.get(0);
                UserInfoLayoutSingle item = new UserInfoLayoutSingle(this.getContentView().getContext());
                item.setUpView(customer);
                userListLayout.addView(item);
            } else {
                // Caps the rows at three: a list of 5 gives rows for indexes 0, 1 and 2, and a
                // list of 2 gives two rows.
                for (int i = 0; i < Math.min(popupResult.customerList.size(), 3); i++) {
                    CustomerInfpEntity customer = popupResult.customerList.get(i);
                    UserInfoLayout item = new UserInfoLayout(this.getContentView().getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each row gets px_24 margins on the left, right and bottom; the top margin
                    // stays zero.
                    layoutParams.setMargins(SizeUtil.px(R.dimen.px_24), 0, SizeUtil.px(R.dimen.px_24), SizeUtil.px(R.dimen.px_24));
                    item.setLayoutParams(layoutParams);
                    item.setUpView(customer);
                    userListLayout.addView(item);
                }
            }
        }

        try {
            // The show event is tracked before the link is read, so it is recorded even when the
            // links list fails below.
            statPageName = popupResult.sendType == 0 ?"找采购引导付费商家开聊弹窗B" : "找采购引导付费商家开聊弹窗A";
            ShowServiceUtil.trackEventWithFunction(statPageName, "弹窗弹出");

            // A null or empty links list throws here. The exception is caught below, and the link
            // view keeps its layout text and gets no click listener.
            CommonPopupEntity.PopPayloadLinkEntity linkInfo = popupResult.links.get(0);
            linkView.setText(linkInfo.text);
            linkView.setOnClickListener(v -> onLinkButtonClick(popupResult, linkInfo, v));

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SearchingPurchasingPopup");
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Two guards run in turn: a per-view fast-double-click check, then a 2000 ms quick-click
        // check. The first returns before click instrumentation starts, and the second closes the
        // instrumentation before returning.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/mainpopup/SearchingPurchasingPopup");
        int viewId = v.getId();
        if (OnSingleClickListenerUtil.isQuickDoubleClick(2000)) {//判断是不是快速点击
            NBSActionInstrumentation.onClickEventExit();
            return;
        } else if (viewId == R.id.close_icon) {
            StatServiceUtil.trackEventWithValidation(statPageName, "function", "点击关闭按钮");
            playCloseAnimation();
        } else if (viewId == R.id.ll_root) {
            StatServiceUtil.trackEventWithValidation(statPageName, "function", "点击背景关闭");
            playCloseAnimation();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The order matters: the purchase message and any animated close start before onLinkClick
     * tracks, jumps and asks for its own close.
     */
    private void onLinkButtonClick(PopupResult popupResult, CommonPopupEntity.PopPayloadLinkEntity linkInfo, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        sendPurchaseMessages(popupResult.sendType == 1, popupResult.customerList, popupResult.productName);
        onLinkClick(linkInfo);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Dismisses any popup still registered, then binds and shows only when the current activity
     * exists, has an active window and is not destroyed. It returns this even when nothing was
     * shown.
     */
    public SearchingPurchasingPopup showPopup(PopupResult popupResult) {
        // 确保只显示一个弹窗
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }

        // 获取当前Activity
        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity != null && activity.getWindow().isActive() && !activity.isDestroyed()) {
            this.popupResult = popupResult;
            bindData(popupResult);
            // 显示弹窗
            showInActivity(activity);
        }
        return this;
    }

    /**
     * 显示弹窗
     *
     */
    public void showInActivity(Activity activity) {
        // The instance is registered before showing. If showAtLocation throws, the exception is
        // logged and the registration stays.
        currentPopup = this;
        try {
            // 显示弹窗（底部弹出）
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.anim_find_purchase_popup_show);
            // The enter animation runs on the content view, not the whole window, so the
            // screen-sized window appears at once.
            llContent.startAnimation(animation);

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/SearchingPurchasingPopup");
        }
    }


    /**
     * Only delegates to the superclass.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

}
