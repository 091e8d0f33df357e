/*
 * Shows a full-width banner popup at the top of the current activity, filled from a PopupResult.
 * It slides in and dismisses itself after four seconds. The static instance field holds the popup
 * now on screen. show() dismisses any earlier one, claims the field, binds data, notifies
 * MainPagePopupManager and posts a timed dismissal. dismiss() clears the field and reports the
 * popup hidden. Tapping the body or button opens a target URL and dismisses the popup, and an
 * upward fling on the body dismisses it too.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.view.AvatarsLayout;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

@NBSInstrumented
public class BusMessagePopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private View container;
    private ImageView iconView;
    private TextView messageView;
    private AvatarsLayout avatarsLayout;
    private ImageView onlineIconView;
    private TextView text1View;
    private TextView text2View;
    private TextView buttonView;

    private Context context;

    private PopupResult popupResult;
    private ImageView moreIconView;
    /**
     * The popup currently on screen, shared by all instances. It is set in show() only after the
     * activity checks pass and cleared in every dismiss().
     */
    private static BusMessagePopup instance;
    /**
     * Minimum upward travel in pixels between a fling's down and up events. For example, down at y
     * 300 and up at y 240 gives 60 > 50, so the popup closes.
     */
    private static final float FLING_DISTANCE = 50;

    private GestureDetector gestureDetector;

    /**
     * The content view is inflated with no parent, as wide as the screen and px_240 tall. Passing
     * false makes the popup not focusable.
     */
    public BusMessagePopup(@NonNull Context context, PopupResult popupResult) {
        super(View.inflate(context, R.layout.popup_bus_message,
                null), DisplayUtil.getScreenWidth(), SizeUtil.px(R.dimen.px_240), false);

        try {
            // Reflection sets PopupWindow's private mLayoutInScreen flag. If the field is absent
            // or inaccessible, the exception is only logged and construction continues.
            Field fieldAttachedInDecor = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            fieldAttachedInDecor.setAccessible(true);
            fieldAttachedInDecor.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/BusMessagePopup");
            e.printStackTrace();
        }
        setClippingEnabled(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.context = context;
        this.popupResult = popupResult;

        // bindViews must run before setupGestures, because the touch listener is attached to the
        // container it looks up.
        bindViews();

        setupGestures();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupGestures() {
        // With no data, neither the detector nor the touch listener is created, so handleTouch
        // never runs against a null detector.
        if (popupResult == null) {
            return;
        }

        // Only the raw Y positions of the down and up events decide the fling; velocity is
        // ignored.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1.getY() - e2.getY() > FLING_DISTANCE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // When the detector returns false, the event goes on to the container's own handling,
        // which still delivers taps to onClick.
        container.setOnTouchListener((v, event) -> handleTouch(v, event));
    }

    private void bindViews() {
        contentView = getContentView();
        container = contentView.findViewById(R.id.container);
        container.setOnClickListener(this);
        iconView = (ImageView) contentView.findViewById(R.id.iv_icon);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        avatarsLayout = (AvatarsLayout) contentView.findViewById(R.id.al_avatars);
        onlineIconView = (ImageView) contentView.findViewById(R.id.iv_online);

        text1View = (TextView) contentView.findViewById(R.id.tv_text1);
        text2View = (TextView) contentView.findViewById(R.id.tv_text2);
        buttonView = (TextView) contentView.findViewById(R.id.tv_button);
        moreIconView = (ImageView) contentView.findViewById(R.id.iv_more);
        buttonView.setOnClickListener(this);
    }

    private boolean handleTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Acts on whichever popup is current when it runs; the timer in show() calls it only while
     * the popup that posted it is still current. A failure here is only logged.
     */
    private static void dismissCurrent() {
        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/BusMessagePopup");
        }
    }

    /**
     * Every view is explicitly set VISIBLE or GONE from its field, so an empty field always hides
     * its view.
     */
    private void bindData() {
        // icon 才显示
        if (!TextUtils.isEmpty(popupResult.icon)) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(context, popupResult.icon, iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // msg 才显示
        if (!TextUtils.isEmpty(popupResult.msg)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(popupResult.msg);
            if (!TextUtils.isEmpty(popupResult.msgColor)) {
                // Color.parseColor throws on a malformed string; that is logged, and the message
                // keeps its current color.
                try {
                    messageView.setTextColor(Color.parseColor(popupResult.msgColor));
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/BusMessagePopup");
                    e.printStackTrace();
                }
            }
        } else {
            messageView.setVisibility(View.GONE);
        }

        // button 才显示
        if (!TextUtils.isEmpty(popupResult.buttonMsg)) {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(popupResult.buttonMsg);
        } else {
            buttonView.setVisibility(View.GONE);
        }

        // avatar 或 avatars 才显示
        if (TextUtils.isEmpty(popupResult.portrait) && ListUtil.isEmpty(popupResult.portraits)) {
            avatarsLayout.setVisibility(View.GONE);
        } else {
            avatarsLayout.setVisibility(View.VISIBLE);
            avatarsLayout.setData(popupResult.portraits, popupResult.portrait);
            if (!ListUtil.isEmpty(popupResult.portraits)) {
                moreIconView.setVisibility(View.VISIBLE);
            } else {
                moreIconView.setVisibility(View.GONE);
            }
        }


        // The online badge needs an icon and a single portrait with no list. For example, portrait
        // set and portraits empty shows it, while any list entry hides it.
        if (!TextUtils.isEmpty(popupResult.onlineIcon) && !TextUtils.isEmpty(popupResult.portrait) && ListUtil.isEmpty(popupResult.portraits)) {
            onlineIconView.setVisibility(View.VISIBLE);

            ImageLoadManager.loadImage(context, popupResult.onlineIcon,  onlineIconView);
        } else {
            onlineIconView.setVisibility(View.GONE);
        }

        // text1 才显示
        if (!TextUtils.isEmpty(popupResult.text1)) {
            // text1 and text2 are parsed as HTML, so markup in them styles parts of the line.
            text1View.setText(Html.fromHtml(popupResult.text1));
            text1View.setVisibility(View.VISIBLE);
        } else {
            text1View.setVisibility(View.GONE);
        }

        // text2 才显示
        if (!TextUtils.isEmpty(popupResult.text2)) {
            text2View.setText(Html.fromHtml(popupResult.text2));
            text2View.setVisibility(View.VISIBLE);
        } else {
            text2View.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up an R.dimen field by name and returns its resource id, or 1 when the name is unknown
     * or the field cannot be read. The field is static, so the object passed to getInt is ignored.
     */
    public int getDimenId(String dimen_id) {
        int dimenId = 1;
        try {

            Class pc = R.dimen.class;
            Field field = pc.getField(dimen_id);
            dimenId = field.getInt(dimen_id);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/BusMessagePopup");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/BusMessagePopup");
        }
        return dimenId;
    }

    @Override
    public void dismiss() {
        // Runs for every dismissal, including fling, click, replacement and timeout. Each time it
        // clears the shared instance and reports no popup visible.
        super.dismiss();
        instance = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    public void show() {
        // An earlier popup is dismissed first, which also clears instance through the override
        // above.
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }

        Activity defaultActivity = BaseYMTApp.getInstance().getCurrentActivity();

        // Nothing is shown without a live, active, undestroyed activity, and this popup then never
        // becomes the current one.
        if (defaultActivity == null || !defaultActivity.getWindow().isActive()
                || defaultActivity.isDestroyed()) {
            return;
        }

        // Set before showing, so the delayed check below recognises this popup.
        instance = this;

        try {
            ShowServiceUtil.trackEventWithFunction("分发弹框", "消息提醒_弹窗_曝光");
            // Data is bound before showAtLocation, so the first frame already has its final
            // visibility. Any exception in this block is only logged.
            bindData();
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);

            // Anchored to the top of the activity's decor view and offset 120 px downward.
            this.showAtLocation(defaultActivity.getWindow().getDecorView(), Gravity.TOP, 0, 120);
            this.update();

            // Slides the content in from 500 px above its final place over 400 ms, slowing near
            // the end.
            Animation anim = new TranslateAnimation(0, 0, -500, 0);
            anim.setDuration(400);
            anim.setInterpolator(new DecelerateInterpolator());
            contentView.startAnimation(anim);

            // After 4000 ms, it dismisses only if this popup is still current. If a newer popup
            // replaced it, or it was already dismissed, instance differs and nothing happens.
            contentView.postDelayed(() -> { if (instance == this) dismissCurrent(); }, 4 * 1000);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/BusMessagePopup");
        }

    }

    @Override
    public void onClick(View v) {
        // Taps that XClickUtil reports as fast double clicks for this popup are dropped before any
        // tracking.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/dialog/BusMessagePopup");
        switch (v.getId()) {
            case R.id.container:
                // A body tap without targetUrl does nothing, and the popup stays up until a fling
                // or the timeout.
                if (!TextUtils.isEmpty(popupResult.targetUrl)) {
                    PluginWorkHelper.jump(popupResult.targetUrl);
                    StatServiceUtil.trackEventChecked("分发弹框", "function", "分发弹框_弹窗_点击");
                    dismiss();
                }
                break;
            case R.id.tv_button:
                // The button prefers buttonTargetUrl and falls back to targetUrl, tracking a
                // different event for each. With neither URL, the tap does nothing.
                if (!TextUtils.isEmpty(popupResult.buttonTargetUrl)) {
                    PluginWorkHelper.jump(popupResult.buttonTargetUrl);
                    StatServiceUtil.trackEventChecked("分发弹框", "function", "分发弹框_弹窗_按钮点击");
                    dismiss();
                } else if (!TextUtils.isEmpty(popupResult.targetUrl)) {
                    PluginWorkHelper.jump(popupResult.targetUrl);
                    StatServiceUtil.trackEventChecked("分发弹框", "function", "分发弹框_弹窗_点击");
                    dismiss();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
