/*
 * Wraps an advert view so that its exposures and clicks are reported through AdvertTrackUtil.
 * setData binds a YaTrackEntity and a channel, and the channel sets the minimum on-screen time.
 * While the view and its window are visible, the view is registered with AdvertStatManager, whose
 * background task calls performEvent every DELAY ms to turn the on-screen check into
 * visible/invisible transitions. Leaving the screen sends one exposure (event 1) with its duration
 * if the span lasted at least eyeActive ms. Confirmed single taps and long presses report clicks
 * (event 2).
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cyrotec.app.plugin.common.entity.YaTrackEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

/**
 * 广告封装类
 */
public class AdvertFrameLayout extends FrameLayout implements AdvertStatManager.AdvertEvent {
    /**
     * Minimum continuous on-screen time in milliseconds before an exposure is reported. setData
     * resets it to 1000, and per channel raises any configured value below minEyeActive up to that
     * floor.
     */
    private int eyeActive = 1000;
    private int minEyeActive = 100;//每个控件的展示默认最小时间
    /**
     * Stays zero until the bound key is first seen on screen. onInvisibleForKey reports nothing
     * while it is still zero.
     */
    private long startMillis = 0;//记录出现在视野的时间
    /**
     * Edge flag: onVisible and onInvisible only act when it changes, so repeated polls with an
     * unchanged state neither restart the timer nor report twice.
     */
    private boolean inEyeArea = false;//当前在可视区域
    @Nullable
    private GestureDetector gestureDetector;
    /**
     * Picks the configured eyeActive value in setData. For SUPPLY_HALL it also relaxes the
     * full-height rule in isInEye.
     */
    private int channel = 1000;//广告展位渠道号

    public static final int DEFAULT = 1000;//默认
    public static final int CIRCLE = 1001;
    public static final int SUPPLY_RECOMMEND = 1002;
    public static final int MAIN_BANNER = 1003;
    public static final int MAIN_HORIZONTAL = 1004;
    public static final int SUPPLY_HALL = 1005;
    public static final int SUPPLY_THEME = 1006;
    public static final int MAINPAGE_BUBBLE = 1007;

    private long downTime;
    private float downX;
    private float downY;
    int[] location = new int[2];

    /**
     * The tracking entity currently bound. Its isTracked flag limits exposure reports to one per
     * entity.
     */
    @Nullable
    YaTrackEntity key;

    public AdvertFrameLayout(Context context) {
        super(context);
        initGestureListener(context);
    }

    public AdvertFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGestureListener(context);
    }

    public AdvertFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureListener(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AdvertFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initGestureListener(context);
    }

    /**
     * Runs after the field initializers, so onGestureListener below is already assigned when the
     * detector is built.
     */
    private void initGestureListener(Context context) {
        if (onGestureListener != null) {
            gestureDetector = new GestureDetector(getContext(), onGestureListener);
        }
    }

    Rect rect = new Rect();

    /**
     * The view counts as seen only when it is shown, its visible rect has positive width, and its
     * top-left corner lies inside the screen size. Outside SUPPLY_HALL, its whole height must also
     * be visible. Example: a 300 px banner with 200 px showing fails the height check, but passes
     * on the supply hall channel. Any exception yields false.
     */
    private boolean isInEye() {
        if (!isShown()) {//需要当前不是待隐藏状态，如果被设为隐藏了
            return false;
        }
        try {
            this.getGlobalVisibleRect(rect);
            this.getLocationOnScreen(location);
            if (rect.width() <= 0) {//宽度不大于0时需要认为不在屏幕
                return false;
            }
            if(location[0] < 0 || location[0] >= DisplayUtil.getScreenWidth()){
                return false;
            }

            if(location[1] < 0 || location[1] >= DisplayUtil.getScreenHeight()){
                return false;
            }
            if(SUPPLY_HALL == channel){//供应大厅只要能显示就算展示
                return true;
            }
            if (rect.height() < this.getHeight()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/AdvertFrameLayout");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Ends the current visible span; only the transition away from visible does anything.
     */
    private void onInvisible() {
        if (!inEyeArea) {
            return;
        }
        inEyeArea = false;
        onInvisibleForKey(key);
    }

    /**
     * Reports only when key.track is 2 or more, the entity is not yet tracked, the timer has
     * started, and the span lasted at least eyeActive ms. Example: visible at t=0 and gone at
     * t=1200 with eyeActive 1000 sends event 1 with duration 1200. Gone at t=800 sends nothing.
     */
    private void onInvisibleForKey(YaTrackEntity key) {
        if (key == null) {
            return;
        }
        long endMillis = System.currentTimeMillis();
        long duration = endMillis - startMillis;
        if (key.track > 1 && !key.isTracked && startMillis > 0 && duration >= (eyeActive)) {//需要展示时间大于设定时间才算展示
            trackStatEvent(1, duration);
            key.isTracked = true;
        }
    }

    /**
     * Starts a visible span on the transition into view. Without a bound key, only the flag
     * changes.
     */
    private void onVisible() {
        if (inEyeArea) {
            return;
        }
        inEyeArea = true;
        if (key != null) {
            onVisibleForKey(key);
        }
    }

    /**
     * Also rebinds the key. The timer only starts if isInEye holds at this moment.
     */
    private void onVisibleForKey(YaTrackEntity key) {
        this.key = key;
        if (!isInEye()) {
            return;
        }
        startMillis = System.currentTimeMillis();
    }

    /**
     * Sends with a duration when the entity has a positive ad id, and queues the event otherwise.
     * In both paths a null attr is first replaced on the entity itself.
     */
    private void trackStatEvent(int event, long duration) {
        if (key == null) {
            return;
        }
        if (key.getAd_id() > 0) {
            if (key.attr == null) {
                key.attr = "";
            }
            AdvertTrackUtil.getInstance().sendTrackWithDuration(key.getAd_id(), event, key.attr, duration);
        } else {
            if (key.attr == null) {
                key.attr = "";
            }
            //没有有效广告id时走另一条上报方法
            AdvertTrackUtil.getInstance().queueTrackWithDuration(key.getAd_id(), event, key.attr, duration);
        }
    }

    /**
     * Sends immediately without a duration; used for clicks when key.track is above 3.
     */
    private void trackStatEventNow(int event) {
        if (key == null) {
            return;
        }
        if (key.attr == null) {
            key.attr = "";
        }
        AdvertTrackUtil.getInstance().sendTrack(key.getAd_id(), event, key.attr);
    }

    /**
     * Set by a long press so that the following ACTION_UP reports the click. Cleared once
     * reported, and on ACTION_CANCEL.
     */
    private boolean clickFlag;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTime = System.currentTimeMillis();
                break;
            // Long-press path: the click is reported on lift. key.track 1 or 2 goes through
            // trackStatEvent, above 3 sends immediately, and 3 or below 1 reports no click.
            case MotionEvent.ACTION_UP:
                if (clickFlag) {
                    if (key != null && key.track > 0 && key.track < 3) {
                        trackStatEvent(2, 0);
                    } else if (key != null && key.track > 3) {
                        trackStatEventNow(2);
                    }
                    clickFlag = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clickFlag = false;
                break;
        }
        // Every event reaches the detector, whose result is ignored. super still dispatches
        // afterwards, so child views keep handling touches.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Because SimpleOnGestureListener also handles double taps, GestureDetector delays
     * onSingleTapConfirmed until a second tap is ruled out. A double tap or a long press therefore
     * never reaches it.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        /**
         * 双击手势中的事件
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }

        /**
         * 长按后
         */
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            clickFlag = true;
        }

        /**
         * 在Touch down后合适的时机回调
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {//短按
            // Same track rules as the long-press path in dispatchTouchEvent; every branch consumes
            // the tap.
            if (key != null && key.track > 0 && key.track < 3) {
                trackStatEvent(2, 0);
                return true;
            }
            if (key != null && key.track > 3) {
                trackStatEventNow(2);
                return true;
            }
            return true;
        }
    };

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchVisibilityChanged(View changedView, int visibility) {
        super.dispatchVisibilityChanged(changedView, visibility);
        switch (visibility) {
            case VISIBLE:
                // Removing before adding keeps a single registration, since the manager's list
                // accepts duplicates. Registration is skipped while the window itself is hidden.
                if (getWindowVisibility() == VISIBLE) {
                    AdvertStatManager.getInstance().removeAdvertEvent(this);
                    AdvertStatManager.getInstance().addAdvertEvent(this);
                }
                break;
            // Hiding stops polling for this view and closes any open visible span, which may send
            // the exposure.
            case INVISIBLE:
                AdvertStatManager.getInstance().removeAdvertEvent(this);
                onInvisible();
                break;
            case GONE:
                AdvertStatManager.getInstance().removeAdvertEvent(this);
                onInvisible();
                break;
            default:
                break;
        }
    }


    /**
     * Registers when the window becomes visible. When the window is hidden, it deregisters and
     * closes the visible span, as view visibility changes do.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        switch (visibility) {
            case VISIBLE:
                AdvertStatManager.getInstance().addAdvertEvent(this);
                break;
            case INVISIBLE:
                AdvertStatManager.getInstance().removeAdvertEvent(this);
                onInvisible();
                break;
            case GONE:
                AdvertStatManager.getInstance().removeAdvertEvent(this);
                onInvisible();
                break;
            default:
                break;
        }
    }

    /**
     * Detaching only deregisters from polling; no exposure is sent here.
     */
    @Override
    protected void onDetachedFromWindow() {
        AdvertStatManager.getInstance().removeAdvertEvent(this);
        super.onDetachedFromWindow();
    }

    /**
     * Called by AdvertStatManager's ScrollTask on its executor thread every DELAY ms while
     * registered.
     */
    @Override
    public void performEvent() {
        if (isInEye()) {
            onVisible();
        } else {
            onInvisible();
        }
    }


    /**
     * eyeActive is reset first so a value from an earlier channel never survives. It stays 1000
     * when no config is loaded or the channel is DEFAULT or unknown. Example: CIRCLE with
     * circle_active_time 50 gives 100, and with 1500 gives 1500.
     */
    public void setData(YaTrackEntity item, int channel) {
        this.channel = channel;
        this.eyeActive = 1000;//初始化清空数据
        if (ClientConfigManager.getYaTrackConfigEntity() != null) {
            switch (channel) {
                case CIRCLE:
                    this.eyeActive = ClientConfigManager.getYaTrackConfigEntity().circle_active_time > minEyeActive ? ClientConfigManager.getYaTrackConfigEntity().circle_active_time : minEyeActive;
                    break;
                case SUPPLY_RECOMMEND:
                    this.eyeActive = ClientConfigManager.getYaTrackConfigEntity().supply_recommend_active_time > minEyeActive ? ClientConfigManager.getYaTrackConfigEntity().supply_recommend_active_time : minEyeActive;
                    break;
                case MAIN_BANNER:
                    this.eyeActive = ClientConfigManager.getYaTrackConfigEntity().main_banner_active_time > minEyeActive ? ClientConfigManager.getYaTrackConfigEntity().main_banner_active_time : minEyeActive;
                    break;
                case MAIN_HORIZONTAL:
                    this.eyeActive = ClientConfigManager.getYaTrackConfigEntity().main_horizontal_active_time > minEyeActive ? ClientConfigManager.getYaTrackConfigEntity().main_horizontal_active_time : minEyeActive;
                    break;
                case SUPPLY_HALL:
                    this.eyeActive = ClientConfigManager.getYaTrackConfigEntity().supply_hall_active_time > minEyeActive ? ClientConfigManager.getYaTrackConfigEntity().supply_hall_active_time : minEyeActive;
                    break;
                case SUPPLY_THEME:
                    this.eyeActive = ClientConfigManager.getYaTrackConfigEntity().supply_theme_active_time > minEyeActive ? ClientConfigManager.getYaTrackConfigEntity().supply_theme_active_time : minEyeActive;
                    break;
                case MAINPAGE_BUBBLE:
                    this.eyeActive = ClientConfigManager.getYaTrackConfigEntity().mainpage_bubble_active_time > minEyeActive ? ClientConfigManager.getYaTrackConfigEntity().mainpage_bubble_active_time : minEyeActive;
                    break;
                default:
                    this.eyeActive = 1000;
                    break;
            }
        }

        // The nested track_stat entity, when present, is what gets tracked.
        YaTrackEntity newKey = (item.track_stat == null ? item : item.track_stat);
        // Rebinding the same entity keeps the running timer.
        if (key == newKey) {
            return;
        }
        // Closes the previous entity's span first, possibly reporting it, then starts timing the
        // new entity if it is on screen now.
        if (key != null && inEyeArea) {
            onInvisibleForKey(key);
            inEyeArea = false;
        }
        onVisibleForKey(newKey);
    }
}
