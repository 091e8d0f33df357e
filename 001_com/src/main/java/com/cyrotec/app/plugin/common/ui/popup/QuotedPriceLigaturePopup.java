/*
 * Shows a bottom-anchored, full-screen popup asking a buyer to allow phone connection, filled from
 * a QuotedPriceInfoEntity. show(entity) dismisses any popup held in the static current field,
 * fills the texts and portrait row through initData, and then showPopup records this instance as
 * current, shows it over the current activity's decor view and plays an enter animation on the
 * content part. Taps on the close icon or the blank area play an exit animation and then dismiss.
 * The agree button sends an AgreeRequest and closes the popup with animation once the response
 * arrives. dismiss clears current and posts a visibility-changed event with false.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.QuotedPriceInfoEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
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
 * 报价联接popup
 */
@NBSInstrumented
public class QuotedPriceLigaturePopup extends PopupWindow implements View.OnClickListener {
    /**
     * The one popup treated as showing: it is set in showPopup and cleared on dismiss, so show can
     * remove a previous popup before a new one appears. Being static, it needs the lint
     * suppression.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    private static QuotedPriceLigaturePopup current;

    private LinearLayout blankLayout; //popup空白区域
    private LinearLayout popupLayout; //popup内容部分
    private RelativeLayout portraitLayout; //人像显示区域
    private final Context context;
    private TextView titleView;
    private TextView subTitleView;
    private TextView contentView;
    private TextView agreeButton; //按钮
    private QuotedPriceInfoEntity entity; //实体类
    /**
     * Set once by closePopup so that repeat calls do nothing; dismissPopup and dismiss neither
     * read nor reset it.
     */
    private volatile boolean closed = false;


    public QuotedPriceLigaturePopup(Context context) {
        // Sized to the full screen through DisplayUtil and not focusable; the blank layout inside
        // it serves as the tap-to-close area.
        super(View.inflate(context, 2131493859, null),
                DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
        setClippingEnabled(true);
        this.context = context;
        // Sets the same private mLayoutInScreen flag by reflection; a failure is logged and the
        // popup is still built.
        try {
            Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/QuotedPriceLigaturePopup");
            e.printStackTrace();
        }
        initViews();
        // However the window closes, this dismiss listener clears the static reference.
        this.setOnDismissListener(QuotedPriceLigaturePopup::clearCurrent);

    }

    /**
     * If the layout lacks ll_blank, iv_close or tv_agree_button, the lookup returns null and the
     * setOnClickListener calls below throw.
     */
    private void initViews() {
        View contentView = this.getContentView();
        blankLayout = (LinearLayout) contentView.findViewById(R.id.ll_blank);
        popupLayout = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        portraitLayout = (RelativeLayout) contentView.findViewById(R.id.rl_portrait);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        subTitleView = (TextView) contentView.findViewById(R.id.tv_sub_title);
        this.contentView = (TextView) contentView.findViewById(R.id.tv_content);
        agreeButton = (TextView) contentView.findViewById(R.id.tv_agree_button);
        View closeButton = contentView.findViewById(R.id.iv_close);
        blankLayout.setOnClickListener(this::onClick);
        closeButton.setOnClickListener(this::onClick);
        agreeButton.setOnClickListener(this::onClick);
    }

    /**
     * 清除当前popup的静态引用
     */
    private static void clearCurrent() {
        current = null;
    }

    /**
     * Does nothing until show has stored an entity. The request carries the entity's location,
     * product and breed ids and its addIvr value, along with two fixed strings, and is bound to
     * the current page; the popup then closes, animated, from completedResponse.
     */
    private void requestAgree() {
        if (entity == null) {
            return;
        }
        API.fetchInPage(new MainPageApi.AgreeRequest(entity.locationId, entity.productId,entity.breedId, entity.addIvr,
                "电话连线","im_supply"), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, YmtResponse response) {
                closePopup(true);
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    /**
     * 关闭popup
     *
     * @param animate 是否需要带动画 true表示需要  false表示不需要
     */
    public void closePopup(boolean animate) {
        // true plays the exit animation; false hides the content at once and dismisses whichever
        // instance current holds.
        if (!closed) {
            closed = true;
            if (animate) {
                dismissPopup();
            } else {
                popupLayout.setVisibility(View.GONE);
                if (current != null && current.isShowing()) {
                    current.dismiss();
                }
            }
        }
    }

    /**
     * Posting false after super.dismiss tells subscribers of notify_popup_visible_changed that the
     * popup is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        current = null;
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
    }

    /**
     * Dismissal waits for the exit animation to end. The content is set to GONE first, because a
     * finished view animation leaves the view drawn in its original place.
     */
    public void dismissPopup() {
        Animation outAnim = AnimationUtils.loadAnimation(context, 2130772043);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupLayout.setVisibility(View.GONE);
                if (current != null && current.isShowing()) {
                    current.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        popupLayout.startAnimation(outAnim);
    }

    /**
     * Looks up a public R.dimen field by name and returns its int value, which is the resource id;
     * getInt ignores its argument for a static field. A name with no such field yields 1. Example:
     * "px_88" returns R.dimen.px_88.
     */
    public int getResource(String name) {
        int id = 1;
        try {
            Class<R.dimen> cl = R.dimen.class;
            Field field = cl.getField(name);
            id = field.getInt(name);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/QuotedPriceLigaturePopup");
        }
        return id;
    }

    /**
     * A null entity leaves the views untouched. Each text is parsed as HTML and set only when
     * non-empty, so empty fields keep the layout's own text.
     */
    public void initData(QuotedPriceInfoEntity entity) {
        if (entity == null) {
            return;
        }
        if (!TextUtils.isEmpty(entity.title)) {
            titleView.setText(Html.fromHtml(entity.title));
        }
        if (!TextUtils.isEmpty(entity.subTitle)) {
            subTitleView.setText(Html.fromHtml(entity.subTitle));
        }
        if (!TextUtils.isEmpty(entity.content)) {
            contentView.setText(Html.fromHtml(entity.content));
        }
        if (!TextUtils.isEmpty(entity.button)) {
            agreeButton.setText(Html.fromHtml(entity.button));
        }
        // Each portrait is a px_88 square shifted right by its index times px_68, so neighbours
        // overlap by the difference; for example, i = 2 starts at twice px_68. Non-empty entries
        // not starting with http become a bold badge showing their first character, and all other
        // entries load as an image URL into a bordered circular view.
        if (!ListUtil.isEmpty(entity.portraitList)) {
            for (int i = 0; i < entity.portraitList.size(); i++) {
                String s = entity.portraitList.get(i);
                if (!s.startsWith("http") && !TextUtils.isEmpty(s)) {
                    TextView textView = new TextView(context);
                    textView.setBackgroundResource(2131231281);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            SizeUtil.px(R.dimen.px_88), SizeUtil.px(R.dimen.px_88));
                    layoutParams.setMargins(SizeUtil.px(R.dimen.px_68) * i, 0, 0, 0);
                    textView.setLayoutParams(layoutParams);
                    textView.setText(s.substring(0, 1));
                    textView.setTextColor(context.getResources().getColor(2131099742));
                    textView.setTextSize(DisplayUtil.getDimenTextSize(R.dimen.px_36));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.setGravity(Gravity.CENTER);
                    portraitLayout.addView(textView);
                } else {
                    CircleImageView imageView = new CircleImageView(context);
                    imageView.setBorderColor(context.getResources().getColor(2131099742));
                    imageView.setBorderWidth(SizeUtil.px(R.dimen.px_2));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            SizeUtil.px(R.dimen.px_88), SizeUtil.px(R.dimen.px_88));
                    layoutParams.setMargins(SizeUtil.px(R.dimen.px_68) * i, 0, 0, 0);
                    imageView.setLayoutParams(layoutParams);
                    ImageLoadManager.loadImage(context, s, imageView,
                            2131230910, 2131230910);
                    portraitLayout.addView(imageView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Two repeat-click guards apply: XClickUtil checks per popup and view and returns before
        // any instrumentation call, then a 2000 ms window is checked after the enter calls.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);

        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v,"com/ymt360/app/plugin/common/ui/popup/QuotedPriceLigaturePopup");
        int id = v.getId();
        // This early return issues as many exit calls as enter calls were made above, which keeps
        // the instrumentation balanced.
        if (OnSingleClickListenerUtil.isQuickDoubleClick(2000)) {
            NBSActionInstrumentation.onClickEventExit();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // Close and blank taps are tracked separately but both play the animated exit, and neither
        // sets closed; agree dismisses only after the request responds.
        if (id == R.id.iv_close){
            StatServiceUtil.trackEvent("买家授权连线弹窗","function", "点击关闭按钮");
            dismissPopup();
        } else if (id == R.id.tv_agree_button){
            StatServiceUtil.trackEvent("买家授权连线弹窗","function", "点击允许电话连线按钮");
            requestAgree();
        } else if (id == R.id.ll_blank){
            StatServiceUtil.trackEvent("买家授权连线弹窗","function", "点击空白区域关闭");
            dismissPopup();
        }
        NBSActionInstrumentation.onClickEventExit();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 展示popup
     */
    public QuotedPriceLigaturePopup show(QuotedPriceInfoEntity entity) {
        // Only the instance recorded in current is dismissed, so a popup showing from an earlier
        // instance is replaced.
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        Activity currentActivity = BaseYMTApp.getInstance().getCurrentActivity();
        // Shows only into an activity whose window is active and not destroyed; otherwise nothing
        // is shown, current is unchanged, and this is still returned.
        if (currentActivity != null && currentActivity.getWindow().isActive()
                && !currentActivity.isDestroyed()) {
            this.entity = entity;
            initData(this.entity);
            showPopup(currentActivity);
        }
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public void showPopup(Activity activity) {
        // current is set before showing, so it points at this instance even if showAtLocation
        // throws and the exception is logged.
        current = this;
        try {
            ShowServiceUtil.trackShow("买家授权连线弹窗","电话授权弹窗-show");
            // update() reapplies the current popup state to the shown window, and the enter
            // animation then runs on the content part only.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            update();
            Animation inAnim = AnimationUtils.loadAnimation(context, 2130772033);
            popupLayout.startAnimation(inAnim);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/ui/popup/QuotedPriceLigaturePopup");
        }
    }
}
