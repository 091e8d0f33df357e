/*
 * Shows a full-screen popup that asks the buyer to allow phone contact for a one-click quotation,
 * fills it from a PopupResult and animates its content in from the bottom. showWithResult first
 * dismisses any popup still held in the static currentPopup, then checks that the current activity
 * is active and not destroyed before binding and showing; showInActivity stores this instance as
 * currentPopup and saves the show time in MMKV persistence. Taps on the close icon or the blank
 * root send a close request to the server and slide the content out. The button requests the
 * quotation, and its response either plays a fly-away animation that increments a stored counter
 * or hides through dismissPopup. The overridden dismiss clears currentPopup and posts a
 * visibility-changed event with false.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.persistence.MMKVPopupPersistence;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CircleImageView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

/**
 * Desc: 买家电话授权弹窗(一键报价)
 */
@NBSInstrumented
public class QuotedPricePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Used to load the animations and colour resources and to create the portrait views in
     * bindData.
     */
    private final Context context;

    private LinearLayout rootLayout;
    private LinearLayout contentLayout;

    private RelativeLayout portraitLayout;
    private TextView titleView;
    private TextView subTitleView;
    private TextView bodyView;
    private TextView buttonView;

    private PopupResult popupResult;
    /**
     * Set once by dismissPopup and never reset, so one instance goes through dismissPopup at most
     * once; hideWithAnimation and dismiss do not look at it.
     */
    private volatile boolean dismissing = false;

    /**
     * Holds the instance that showInActivity last showed, so a later showWithResult and the hide
     * paths act on the window that is actually visible; cleared by dismiss and by the dismiss
     * listener.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static QuotedPricePopup currentPopup;

    public QuotedPricePopup(Context context) {
        // Sized to the full screen width and height and not focusable, with the content view
        // inflated from a layout resource.
        super(View.inflate(context, 2131493859, null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        setClippingEnabled(true);
        
        this.context = context;
        
        // Turns on PopupWindow's private mLayoutInScreen flag by reflection; if the field is
        // missing or cannot be accessed, the error is only logged and the popup is still built.
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/QuotedPricePopup");
            e.printStackTrace();
        }
        
        initViews();

        // Clears the static reference whenever the window's dismiss listener fires, in addition to
        // the clearing done in the overridden dismiss.
        setOnDismissListener(QuotedPricePopup::clearInstance);

    }

    private void initViews() {
        View contentView = getContentView();

        rootLayout = contentView.findViewById(R.id.ll_root);
        contentLayout = contentView.findViewById(R.id.ll_content);
        portraitLayout = contentView.findViewById(R.id.ll_portrait);
        titleView = contentView.findViewById(R.id.tv_title);
        subTitleView = contentView.findViewById(R.id.tv_subtitle);
        bodyView = contentView.findViewById(R.id.tv_content);
        buttonView = contentView.findViewById(R.id.tv_button);
        View closeButton = contentView.findViewById(R.id.iv_close);

        // The root covers the whole screen, so a tap outside the content reaches onClick as the
        // blank-area case.
        rootLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        buttonView.setOnClickListener(this);

    }

    private static void clearInstance() {
        currentPopup = null;
    }

    /**
     * 主动发起关闭弹窗请求
     */
    private void sendClosePopupRequest() {
        // The stored show time is reset to 0 only when a response completes; if the request fails,
        // nothing stored locally changes here.
        API.fetchInPage(new MainPageApi.closePopupRequest(""), new APICallback<MainPageApi.ClosePopupResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, MainPageApi.ClosePopupResponse response) {
                MMKVPopupPersistence.getInstance().saveBusinessPopAbormalTime(0);
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * 申请一键报价
     */
    private void requestOneClickQuotation() {
        // Reads the fields of popupResult, which showWithResult assigns only when the popup
        // actually shows.
        API.fetchInPage(new MainPageApi.OneClickQuotationRequest(popupResult.addIvr, popupResult.productId, popupResult.breedId, popupResult.locationId), new APICallback<MainPageApi.OneClickQuotationResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, MainPageApi.OneClickQuotationResponse response) {
                // For stored counts 0, 1 and 2 the fly-away animation plays, and its end callback
                // raises the count, so it runs three times in all; from a count of 3 on, the
                // content only slides out through dismissPopup(true).
                if (MMKVPopupPersistence.getInstance().getQuotedPriceDismiss() < 3) {
                    playDismissAnimation();
                } else {
                    dismissPopup(true);
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());

    }

    private void playDismissAnimation() {
        // Clears the root's background first so that only the animated root appears to move, not a
        // dimmed screen behind it.
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        Animation animationDismiss = AnimationUtils.loadAnimation(context, 2130772030);
        // The overshoot interpolator carries the animation past its end value before it settles
        // back.
        animationDismiss.setInterpolator(new OvershootInterpolator());
        rootLayout.startAnimation(animationDismiss);
        animationDismiss.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The count is saved before dismissing; dismissPopup(false) then hides the content
                // and dismisses without starting a second animation.
                int counter = MMKVPopupPersistence.getInstance().getQuotedPriceDismiss();
                MMKVPopupPersistence.getInstance().saveQuotedPriceDismiss(counter + 1);
                dismissPopup(false);
            }


            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    @Override
    public void dismiss() {
        // The window is removed first; the static reference is then cleared and false is posted so
        // that listeners learn no main-page popup is showing. This also runs when showInActivity
        // fails.
        super.dismiss();
        currentPopup = null;
        // 设置主页弹窗展示状态为false
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
    }

    public void dismissPopup(boolean needAnimation) {
        if (!dismissing) {  //确保终止动画只被执行一次, 或者没有动画仅调用一次dismiss()
            dismissing = true;
            // With needAnimation false the content is hidden at once and currentPopup, normally
            // this instance, is dismissed straight away.
            if (needAnimation) {
                hideWithAnimation();
            } else {
                contentLayout.setVisibility(View.GONE);
                if (currentPopup != null && currentPopup.isShowing())
                    currentPopup.dismiss();
            }

            // 清空弹窗展示时间
            MMKVPopupPersistence.getInstance().saveBusinessPopAbormalTime(0);
        }
    }

    /**
     * Slides the content out and dismisses the window when the animation ends; it does not check
     * the dismissing flag, so repeated taps are held back only by the click throttles in onClick.
     */
    public void hideWithAnimation() {
        Animation animationDismiss = AnimationUtils.loadAnimation(context, 2130772043);
        animationDismiss.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentLayout.setVisibility(View.GONE);
                // Dismisses through currentPopup; if that was already cleared, only the content is
                // hidden and the window stays.
                if (currentPopup != null && currentPopup.isShowing())
                    currentPopup.dismiss();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The listener is attached before the animation starts, so its end callback fires for this
        // run.
        contentLayout.startAnimation(animationDismiss);
    }

    /**
     * 根据名字获取int值
     */
    public int getDimenValue(String name) {
        try {
            Field field = R.dimen.class.getField(name);
            return field.getInt(name);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/QuotedPricePopup");
        }
        return 1;
    }

    public void bindData(PopupResult popupResult) {
        // A null result leaves all texts as the layout defines them.
        if (popupResult == null) return;

        // Each text is applied only when non-empty, so an empty field keeps the layout's default
        // text; Html.fromHtml turns markup into styled text.
        if (!TextUtils.isEmpty(popupResult.title)) {  //设置主标题,支持HTML
            titleView.setText(Html.fromHtml(popupResult.title));
        }

        if (!TextUtils.isEmpty(popupResult.subTitle)) { //设置副标题,支持HTML
            subTitleView.setText(Html.fromHtml(popupResult.subTitle));
        }

        if (!TextUtils.isEmpty(popupResult.content)) {  //设置主体内容,支持HTML
            bodyView.setText(Html.fromHtml(popupResult.content));
        }

        if (!TextUtils.isEmpty(popupResult.buttonText)) {   //设置按钮文字
            buttonView.setText(Html.fromHtml(popupResult.buttonText));
        }

        // Each entry becomes a px_88-sized view placed with a left margin of i times px_68, so
        // index 0 sits at the left edge and index 2 gets twice that margin.
        if (!ListUtil.isEmpty(popupResult.portraitList)) {
            CircleImageView imageView;
            TextView textView;
            for (int i = 0; i < popupResult.portraitList.size(); i++) {
                String item = popupResult.portraitList.get(i);
                // Non-empty entries that do not start with "http" are treated as names and shown
                // as a text badge; URLs and empty strings go to the image branch.
                if (!item.startsWith("http") && !TextUtils.isEmpty(item)) {   // 创建多个TextView
                    textView = new TextView(context);
                    textView.setBackgroundResource(2131231281);
                    RelativeLayout.LayoutParams textViewLP = new RelativeLayout.LayoutParams(SizeUtil.px(R.dimen.px_88), SizeUtil.px(R.dimen.px_88));
                    textViewLP.setMargins(SizeUtil.px(R.dimen.px_68) * i, 0, 0, 0);
                    textView.setLayoutParams(textViewLP);
                    // Shows only the first character, so "Li" is shown as "L".
                    textView.setText(item.substring(0, 1));
                    textView.setTextColor(context.getResources().getColor(2131099742));
                    textView.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_36));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.setGravity(Gravity.CENTER);
                    portraitLayout.addView(textView);
                } else {  // 创建多个CircleImageView
                    imageView = new CircleImageView(context);
                    imageView.setBorderColor(context.getResources().getColor(2131099742));
                    imageView.setBorderWidth(SizeUtil.px(R.dimen.px_2));
                    RelativeLayout.LayoutParams imageViewLP = new RelativeLayout.LayoutParams(SizeUtil.px(R.dimen.px_88), SizeUtil.px(R.dimen.px_88));
                    imageViewLP.setMargins(SizeUtil.px(R.dimen.px_68) * i, 0, 0, 0);
                    imageView.setLayoutParams(imageViewLP);
                    // The same drawable resource serves as both the placeholder and the error
                    // image.
                    ImageLoadManager.loadImage(context, item, imageView, 2131230910, 2131230910);
                    portraitLayout.addView(imageView);
                }
            }
        }

    }

    /**
     * show the popup according to the result
     */
    public QuotedPricePopup showWithResult(PopupResult popupResult) {
        // Only one popup of this class is visible at a time: the previous one is dismissed even
        // when the activity check below then fails.
        if (currentPopup != null && currentPopup.isShowing())
            currentPopup.dismiss();

        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        // 必须active,否则无法弹出,避免抛出Activity has been destroyed
        if (null != activity && activity.getWindow().isActive() && !activity.isDestroyed()) {
            // When the checks fail, nothing is bound or shown, but this instance is still
            // returned.
            this.popupResult = popupResult;
            bindData(popupResult);
            showInActivity(activity);
        }
        return this;

    }

    public void showInActivity(Activity activity) {
        currentPopup = this;
        // This stored time is reset to 0 in dismissPopup and when a close request completes.
        MMKVPopupPersistence.getInstance().saveBusinessPopAbormalTime(System.currentTimeMillis());
        try {
            ShowServiceUtil.trackEventWithFunction("买家授权弹窗", "电话授权弹窗-show");
            // Anchored at the bottom of the decor view; if showing or starting the pop-in
            // animation throws, the error is logged and dismiss() clears currentPopup and posts
            // false.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            Animation popInAnimation = AnimationUtils.loadAnimation(context, 2130772033);
            contentLayout.startAnimation(popInAnimation);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/mainpopup/QuotedPricePopup");
            dismiss();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View view) {
        // Two throttles apply: a per-instance and per-view check, then a 2000 ms window; the
        // second one returns after the enter calls, so it makes the matching exit calls first.
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/mainpopup/QuotedPricePopup");

        int id = view.getId();
        if (OnSingleClickListenerUtil.isQuickDoubleClick(2000)) {
            NBSActionInstrumentation.onClickEventExit();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // The close icon and the blank area both notify the server and slide the content out; the
        // button does not hide the popup itself but waits for the quotation response.
        if (id == R.id.iv_close) { //点击关闭按钮
            StatServiceUtil.trackEventWithValidation("买家授权弹窗", "function", "点击关闭按钮");
            sendClosePopupRequest();
            hideWithAnimation();
        } else if (id == R.id.tv_button) { //点击电话连线按钮
            StatServiceUtil.trackEventWithValidation("买家授权弹窗", "function", "点击允许电话连线按钮");
            requestOneClickQuotation();

        } else if (id == R.id.ll_root) {  //点击空白区域
            StatServiceUtil.trackEventWithValidation("买家授权弹窗", "function", "点击空白区域关闭");
            sendClosePopupRequest();
            hideWithAnimation();
        }
        NBSActionInstrumentation.onClickEventExit();
        NBSActionInstrumentation.onClickEventExit();
    }

}
