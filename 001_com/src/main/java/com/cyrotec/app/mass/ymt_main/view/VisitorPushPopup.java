/*
 * Shows a top banner for a visitor push: show() tells MainPagePopupManager the popup is visible,
 * fills the views from a PopupEntry in setData, then slides the layout down with a short vibration
 * and schedules autoDismissRunnable. Every exit goes through dismiss(), which slides the banner
 * back up. Only when that hide animation ends is the view set GONE, the pending auto-dismiss
 * removed and the manager told it is hidden. Taps on the card or its button open a URL from the
 * entry, dismiss the banner and report the click to MainPopupStatistics, and an upward fling also
 * dismisses it. setData must run before any click, since the click handlers read popupEntry.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.BaseMainActivity;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.mainpopup.statistics.MainPopupStatistics;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class VisitorPushPopup extends LinearLayout implements View.OnClickListener {

    private static final float ENDPOINT_SWIPE_THRESHOLD = 50; // 手势识别时，触发滑动事件最小距离

    private RelativeLayout popupContainer;
    private TextView contentView;
    private TextView buttonView;
    private TextView tagView, titleView;
    private FirstNameImageView avatarView;
    private TextView tipView;
    private PopupEntry popupEntry;
    /**
     * Added to the slide distance so the hidden banner starts above the status bar as well as
     * above its own height.
     */
    private int statusBarHeight;
    private GestureDetector gestureDetector;
    private Vibrator vibrator;

    public VisitorPushPopup(Context context) {
        super(context);
        initViews();
    }

    public VisitorPushPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_visitor_push_popup, this);
        popupContainer = (RelativeLayout) findViewById(R.id.rl_popup_container);
        popupContainer.setOnClickListener(this);
        avatarView = (FirstNameImageView) findViewById(R.id.fiv_avatar);
        tagView = (TextView) findViewById(R.id.tv_discount_tag);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.tv_content);
        buttonView = (TextView) findViewById(R.id.tv_button);
        buttonView.setOnClickListener(this);
        tipView = (TextView) findViewById(R.id.tv_user_tip);
        statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        // Taken from the app's current activity, not this view's context; animateShow(true)
        // vibrates through it for 100 ms when the device has a vibrator.
        vibrator = (Vibrator) BaseYMTApp.getInstance().getCurrentActivity().getSystemService(Context.VIBRATOR_SERVICE);

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            /**
             *
             * @e1 The first down motion event that started the fling. 如果在屏幕上某点fling，该点坐标即是down坐标
             * @e2 The move motion event that triggered the current onFling.
             * @velocityX The velocity of this fling measured in pixels per second along the x axis.每秒像素数
             * @velocityY The velocity of this fling measured in pixels per second along the y axis.
             * @return true if the event is consumed, else false
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Y grows downward, so a positive difference means the finger moved up: down at
                // y=300 and release at y=220 gives 80 > 50 and dismisses, while a downward or
                // shorter fling returns false and is not consumed.
                if(e1.getY() - e2.getY() > ENDPOINT_SWIPE_THRESHOLD) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // swiping up on the popup dismisses it
        popupContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // SimpleOnGestureListener returns false for other gestures, so taps still fall
                // through to onClick; only a consumed upward fling stops them.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public void dismiss() {
        animateShow(false);
    }

    /**
     * Serves both directions: show slides from -translateHeight to 0 and hide from 0 to
     * -translateHeight, each over 200 ms with a linear interpolator.
     */
    private void animateShow(final boolean show) {
        if (show) {
            setVisibility(View.VISIBLE);

            if (vibrator.hasVibrator()) {
                vibrator.vibrate(100);
            }
            // Auto-dismiss delay in ms is refresh_internal when the entry gives a positive value,
            // otherwise 3200; refresh_internal 5000 keeps the banner up 5 s, and 0 or a missing
            // result falls back to 3.2 s. It is posted before the animation starts, so the delay
            // includes the 200 ms slide-in.
            postDelayed(autoDismissRunnable, popupEntry != null && popupEntry.popupResult != null && popupEntry.popupResult.refresh_internal > 0 ? popupEntry.popupResult.refresh_internal : 3200);
        }
        // getResource returns a dimen resource id, which SizeUtil.px turns into pixels.
        int translateHeight = statusBarHeight + SizeUtil.px(getResource("px_230"));

        float startY = show ? -translateHeight : 0;
        float toY = show ? 0 : -translateHeight;

        TranslateAnimation transAnimation = new TranslateAnimation(
                0,
                0,
                startY,
                toY);
        transAnimation.setDuration(200);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(transAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleanup waits for the slide-out to finish, so the view stays visible while
                // leaving. Removing the callback stops a later auto-dismiss when the user closed
                // it first.
                if (!show) {
                    setVisibility(View.GONE);
                    removeCallbacks(autoDismissRunnable);
                    MainPagePopupManager.getInstance().onPopupVisibleChanged(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animationSet);
    }

    /**
     * Finds the R.dimen field by name through reflection; getInt ignores its argument for a static
     * field. On a missing name it logs and returns the fallback 1 instead of a real id.
     */
    public int getResource(String name) {
        int resouceInt = 1;
        try {
            resouceInt = R.dimen.class.getField(name).getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/VisitorPushPopup");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/VisitorPushPopup");
        }
        return resouceInt;
    }


    Runnable autoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    @Override
    public void onClick(View v) {
        // Taps that XClickUtil reports as a fast repeat are dropped, so one gesture does not open
        // the target twice.
        if(XClickUtil.isFastDoubleClick(hashCode(),v)){
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_popup_container) {
            jumpToTargetUrl();
        } else if (id == R.id.tv_button) {
            // The button prefers its own button_target_url and otherwise acts like a card tap. The
            // reported id gets the _按钮 suffix, so busId 42 is sent as 42_按钮, but a null busId is
            // sent as an empty string with no suffix.
            if (popupEntry.popupResult != null && !TextUtils.isEmpty(popupEntry.popupResult.button_target_url)) {
                dismiss();
                PluginWorkHelper.jump(popupEntry.popupResult.button_target_url);
                MainPopupStatistics.reportPopupClickWithSource(popupEntry.popupMasterType == null ? "" : popupEntry.popupMasterType,
                        popupEntry.popupSubType == null ? "" : popupEntry.popupSubType,
                        popupEntry.busId == null ? "" : popupEntry.busId + "_按钮");
            } else {
                jumpToTargetUrl();
            }
        }
    }

    /**
     * With an empty target_url nothing happens, not even dismiss, so the banner stays until it
     * times out or is swiped away.
     */
    private void jumpToTargetUrl() {
        if (popupEntry.popupResult != null && !TextUtils.isEmpty(popupEntry.popupResult.target_url)) {
            // A link to the seller main page first switches the user role through
            // BaseMainActivity, then navigates.
            if (popupEntry.popupResult.target_url.startsWith("ymtpage://com.cyrotec.app.mass/seller_main_page")) {
                BaseMainActivity.revertUserRole(true);
            }
            dismiss();
            PluginWorkHelper.jump(popupEntry.popupResult.target_url);
            MainPopupStatistics.reportPopupClickWithSource(popupEntry.popupMasterType == null ? "" : popupEntry.popupMasterType,
                    popupEntry.popupSubType == null ? "" : popupEntry.popupSubType,
                    popupEntry.busId == null ? "" : popupEntry.busId);
        }
    }

    public void setData(PopupEntry popupEntry) {
        this.popupEntry = popupEntry;
        // Without a popupResult every view keeps its current content. Empty tip, title, content or
        // button text also leave the earlier text in place instead of clearing it.
        if (popupEntry.popupResult != null) {
            if (!TextUtils.isEmpty(popupEntry.popupResult.tip)) {
                tipView.setText(Html.fromHtml(popupEntry.popupResult.tip));
            }

            if (popupEntry.popupResult.tag != null && !TextUtils.isEmpty(popupEntry.popupResult.tag.text)) {
                // Tags are cut to at most five characters, so ABCDEFG shows as ABCDE.
                tagView.setText(popupEntry.popupResult.tag.text.length() > 5 ? popupEntry.popupResult.tag.text.substring(0, 5) : popupEntry.popupResult.tag.text);
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }

            // Avatar order: the portrait image requested at a px_80 square, else real_name drawn
            // with fixed colours and a bold face, else an empty name.
            if (!TextUtils.isEmpty(popupEntry.popupResult.portrait)) {
                int px = SizeUtil.px(R.dimen.px_80);
                ImageLoadManager.loadImage(getContext(), PicUtil.PicUrlParse(popupEntry.popupResult.portrait, px, px), avatarView);
            } else if (!TextUtils.isEmpty(popupEntry.popupResult.real_name)) {
                avatarView.setFirstName(popupEntry.popupResult.real_name, 0xFF00CC99, Color.WHITE, Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                avatarView.setFirstName("");
            }

            if (!TextUtils.isEmpty(popupEntry.popupResult.title)) {
                titleView.setText(Html.fromHtml(popupEntry.popupResult.title));
            }

            if (!TextUtils.isEmpty(popupEntry.popupResult.content)) {
                contentView.setText(Html.fromHtml(popupEntry.popupResult.content));
            }

            if (popupEntry.popupResult.button != null) {
                if (!TextUtils.isEmpty(popupEntry.popupResult.button.text)) {
                    buttonView.setText(popupEntry.popupResult.button.text);
                }
                if (!TextUtils.isEmpty(popupEntry.popupResult.button.startColor) && !TextUtils.isEmpty(popupEntry.popupResult.button.endColor)) {
                    //apply the gradient colors to the existing button background
                    GradientDrawable gd = (GradientDrawable) buttonView.getBackground();
                    // The cast expects the button's layout background to be a GradientDrawable,
                    // which is changed in place to a left-to-right two-colour gradient with a
                    // px_52 corner radius. Both colour strings must be in a form Color.parseColor
                    // accepts, such as #RRGGBB.
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);  //default is linear gradient
                    gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gd.setCornerRadius(SizeUtil.px(R.dimen.px_52));
                    gd.setColors(new int[]{Color.parseColor(popupEntry.popupResult.button.startColor), Color.parseColor(popupEntry.popupResult.button.endColor)});
                    buttonView.setBackground(gd);
                }
            }
        }
    }

    /**
     * Marks the popup visible before filling and animating it, which pairs with the false sent
     * when the hide animation ends.
     */
    public void show(PopupEntry popupEntry) {
        MainPagePopupManager.getInstance().onPopupVisibleChanged(true);
        setData(popupEntry);
        animateShow(true);
    }
}
