package com.cyrotec.app.mass.ymt_main.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.indicator.RedDot;
import com.cyrotec.app.plugin.common.ui.indicator.RedDotStyle;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;

/**
 * Top banner for unread customer-manager messages. Like BusMessagePopup, it keeps one static
 * instance, replaces a showing one and closes after 4 seconds.
 */
@NBSInstrumented
public class CustomerManagerMessagePopup extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private FirstNameImageView avatarView;
    private TextView nameView;
    private TextView messageView;
    private TextView buttonView;

    private Context context;

    private PopupResult popupResult;
    private LinearLayout rootLayout;
    private static CustomerManagerMessagePopup instance;
    private static final float FLING_DISTANCE = 50;
    private GestureDetector gestureDetector;
    private RelativeLayout clickContainer;
    private TextView unreadMessageView;
    private TextView messageTimeView;
    private RedDot redDot;
    private Vibrator vibrator;
    private Runnable dismissRunnable;
    private int statusBarHeight;

    public CustomerManagerMessagePopup(@NonNull Context context, PopupResult popupResult) {
        super(View.inflate(context, R.layout.popup_customer_manage_message,
                null), DisplayUtil.getScreenWidth(), SizeUtil.px(R.dimen.px_240), false);

        // Same private mLayoutInScreen flag as BusMessagePopup; a reflection failure is only
        // logged and construction continues.
        try {
            Field fieldAttachedInDecor = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            fieldAttachedInDecor.setAccessible(true);
            fieldAttachedInDecor.set(this, true);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/CustomerManagerMessagePopup");
            e.printStackTrace();
        }
        setClippingEnabled(true);//可以设置PopupWindow是否能够盖住状态栏
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.context = context;
        this.popupResult = popupResult;

        bindViews();

        setupGestures();
    }

    private void setupGestures() {
        // Without popupResult nothing below runs. The detector, vibrator, status bar height and
        // dismissRunnable stay unset, and no touch listener is added.
        if (popupResult == null) {
            return;
        }
        statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
        vibrator = (Vibrator) BaseYMTApp.getInstance().getCurrentActivity().getSystemService(Context.VIBRATOR_SERVICE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // An upward swipe over 50 px dismisses, e.g. y=300 to y=230 (70 > 50). Downward or
                // shorter swipes return false.
                if (e1.getY() - e2.getY() > FLING_DISTANCE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        dismissRunnable = this::dismiss;
        // Returning the detector result leaves unhandled touches to the container, so taps can
        // still reach onClick.
        clickContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private void bindViews() {
        contentView = getContentView();
        rootLayout = contentView.findViewById(R.id.layout_hint_info_parent);
        clickContainer = contentView.findViewById(R.id.container);
        clickContainer.setOnClickListener(this);
        avatarView = contentView.findViewById(R.id.al_avatars);
        nameView = contentView.findViewById(R.id.tv_text1);

        messageView = contentView.findViewById(R.id.tv_text2);
        buttonView = contentView.findViewById(R.id.tv_button);
        unreadMessageView = contentView.findViewById(R.id.tv_message);
        messageTimeView = contentView.findViewById(R.id.tv_time);
        redDot = contentView.findViewById(R.id.hint_user_unreadMessageCount);
    }

    private void bindData() {
        // Unlike BusMessagePopup, nothing is hidden here: an empty field just leaves the layout's
        // existing text in place.
        if (!TextUtils.isEmpty(popupResult.unReadMessageCount)) {
            unreadMessageView.setText(Html.fromHtml(popupResult.unReadMessageCount));
        }
        // Avatar priority: the portrait image requested at a px_80 square, else a first-name
        // avatar built from name with fixed colours, else an empty name.
        if (!TextUtils.isEmpty(popupResult.portrait)) {
            int size = SizeUtil.px(R.dimen.px_80);
            String url = PicUtil.PicUrlParse(popupResult.portrait, size, size);
            ImageLoadManager.loadImage(context, url, avatarView);
        } else if (!TextUtils.isEmpty(popupResult.name)) {
            avatarView.setFirstName(popupResult.name, 0xff00cc99, 0xffffffff, Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            avatarView.setFirstName("");
        }

        if (!TextUtils.isEmpty(popupResult.name)) {
            nameView.setText(Html.fromHtml(popupResult.name));
        }

        if (!TextUtils.isEmpty(popupResult.message)) {
            messageView.setText(Html.fromHtml(popupResult.message));
        }

        // The red dot shows the count in NUMBER style only when it is above zero; otherwise it is
        // hidden.
        if (popupResult.userUnReadMessageCount > 0) {
            redDot.setVisibility(View.VISIBLE);
            redDot.init(RedDotStyle.NUMBER);
            redDot.setOfficialNumber(popupResult.userUnReadMessageCount);
        } else {
            redDot.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(popupResult.buttonName)) {
            buttonView.setText(popupResult.buttonName);
        }
        if (!TextUtils.isEmpty(popupResult.messageTime)) {
            messageTimeView.setText(popupResult.messageTime);
        }

    }

    /**
     * Returns the R.dimen id named by dimen_id, or 1 when that field is missing or unreadable.
     */
    public int getDimenId(String dimen_id) {
        int dimenId = 1;
        try {

            Class pc = R.dimen.class;
            Field field = pc.getField(dimen_id);
            dimenId = field.getInt(dimen_id);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/CustomerManagerMessagePopup");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/CustomerManagerMessagePopup");
        }
        return dimenId;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
        MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
    }

    public void show() {
        // A still-showing previous banner is dismissed first, so only one is up at a time.
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }

        Activity defaultActivity = BaseYMTApp.getInstance().getCurrentActivity();

        // With no current, active, undestroyed activity nothing is shown and instance is not
        // replaced.
        if (defaultActivity == null || !defaultActivity.getWindow().isActive()
                || defaultActivity.isDestroyed()) {
            return;
        }

        // Assigned before showing so the timed dismissal and later show() calls find this popup.
        instance = this;

        try {
            ShowServiceUtil.trackEventWithFunction("客户管理", "未读消息提醒_弹窗_曝光");
            bindData();
            MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
            // Top-aligned on the decor view, 120 px down. The content then slides in from 500 px
            // above over 400 ms, decelerating.
            this.showAtLocation(defaultActivity.getWindow().getDecorView(), Gravity.TOP, 0, 120);
            this.update();
            Animation anim = new TranslateAnimation(0, 0, -500, 0);
            anim.setDuration(400);
            anim.setInterpolator(new DecelerateInterpolator());
            contentView.startAnimation(anim);
            // After 4000 ms this dismisses this banner if it is still the current one; failures
            // are only logged.
            contentView.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    try {
                        if (instance == CustomerManagerMessagePopup.this && instance.isShowing()) {
                            instance.dismiss();
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/CustomerManagerMessagePopup$3");
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 4 * 1000);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/dialog/CustomerManagerMessagePopup");
        }

    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks return before the instrumentation enter call, keeping enter and
        // exit paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/dialog/CustomerManagerMessagePopup");
        switch (v.getId()) {
            case R.id.container:
                // Without targetUrl a tap does nothing and the banner stays open until swiped or
                // timed out.
                if (!TextUtils.isEmpty(popupResult.targetUrl)) {
                    PluginWorkHelper.jump(popupResult.targetUrl);
                    StatServiceUtil.trackEventChecked("客户管理", "function", "未读消息提醒_弹窗_点击");
                    dismiss();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
