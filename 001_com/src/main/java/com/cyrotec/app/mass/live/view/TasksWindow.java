/*
 * Shows a draggable overlay window with two controls for an ongoing screen broadcast, kept in
 * static fields so one window is shared app-wide. initWindow creates the window parameters and
 * inflates the view, and showFloatWindow calls it lazily, syncs the voice icon with the pusher's
 * mute state, attaches a touch listener and adds the view to the window manager. A touch that
 * barely moves counts as a tap and is hit-tested against the voice and stop areas, each of which
 * opens a confirmation dialog through showConfirmDialog. Confirming mute or unmute flips
 * ScreenPublishActivity.pusher and the icon, and confirming stop runs closeWindow, which removes
 * the overlay and shuts the broadcast down.
 */
package com.cyrotec.app.mass.live.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.live.activity.ScreenPublishActivity;
import com.cyrotec.app.mass.live.manager.YmtLivePusher;
import com.cyrotec.app.mass.live.service.ToolKitService;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.push.manager.YmtNotificationMgr;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

@NBSInstrumented
/**
 * 任务悬浮窗
 */

public class TasksWindow {
    /**
     * Shared by every method here and set once by initWindow, so the overlay keeps one window
     * manager, one set of layout parameters and one view for the whole process.
     */
    private static WindowManager windowManager;
    /**
     * Holds the window position in x and y, measured from the top-left because of the gravity set
     * in initWindow; the drag handler edits these values and pushes them with updateViewLayout.
     */
    private static WindowManager.LayoutParams layoutParams;
    /**
     * Inflated overlay layout; the other methods look up img_voice, desc_voice, ll_voice and
     * ll_stop inside it by id.
     */
    private static View floatView;

    /**
     * Runs the optional listener and then dismisses the dialog in every case, between the
     * instrumentation enter and exit calls; cancel buttons use it, so a null cancel listener still
     * closes the dialog.
     */
    private static void invokeAndDismiss(View.OnClickListener listener, AlertDialog dialog, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (listener != null) {
            listener.onClick(view);
        }
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Initialises the window only on the first call, because windowManager stays set afterwards.
     * The passed context is captured by the touch listener and later handed to the dialogs.
     */
    public static void showFloatWindow(final Context context) {
        if (windowManager == null) {
            initWindow(context);
        }
        // Matches the voice icon and label colour to the pusher's current mute state, so a reshown
        // overlay agrees with it: muted shows the off icon with white text, unmuted shows the on
        // icon with the hex colour.
        if (floatView != null) {
            YmtLivePusher pusher = ScreenPublishActivity.pusher;
            if (pusher != null) {
                boolean ifMute = pusher.isMuted();
                ((ImageView) floatView.findViewById(R.id.img_voice)).setImageResource(ifMute ? R.drawable.ic_task_voice_off : R.drawable.ic_task_voice_on);
                ((TextView) floatView.findViewById(R.id.desc_voice)).setTextColor(ifMute ? Color.WHITE : Color.parseColor("#FF8E2C"));
            }
        }
        // Each call installs a new listener in place of any earlier one; its coordinate fields
        // persist across the events of one gesture.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            private int lastX = 0;
            private int lastY = 0;
            private int downX = 0;
            private int downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    // Both pairs start at the finger's screen position: last* tracks the previous
                    // event for incremental dragging, and down* is kept to tell a tap from a drag
                    // on release.
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        break;
                    // Moves the window by the change since the previous event, not since the
                    // press; e.g. last at (500,800) and current at (510,790) shift x by 10 and y
                    // by -10, and the current point becomes the new last.
                    case MotionEvent.ACTION_MOVE:
                        int currentX = (int) event.getRawX();
                        int currentY = (int) event.getRawY();
                        int lastOffsetX = currentX - lastX;
                        int lastOffsetY = currentY - lastY;
                        lastX = currentX;
                        lastY = currentY;
                        layoutParams.x = layoutParams.x + lastOffsetX;
                        layoutParams.y = layoutParams.y + lastOffsetY;
                        windowManager.updateViewLayout(floatView, layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release less than 20 px from the press on both axes is a tap. Pressed
                        // at (500,800) and released at (512,815) gives 12 and 15, so it is a tap;
                        // 25 on either axis makes it a drag, which opens nothing.
                        if (Math.abs(event.getRawX() - downX) < 20 && Math.abs(event.getRawY() - downY) < 20) {//点击反馈
                            try {
                                // Raw screen coordinates are matched against each button's
                                // on-screen rectangle, and a tap on neither does nothing. Any
                                // exception from opening a dialog is logged and not thrown out of
                                // the touch handler.
                                if (isTouchOnFirstButton(event.getRawX(), event.getRawY())) {
                                    showModeSwitchDialog(context);
                                } else if (isTouchOnSecondButton(event.getRawX(), event.getRawY())) {
                                    showStopDialog(context);
                                }
                            }catch (Exception e){
                                LocalLog.log(e, "com/cyrotec/app/mass/live/view/TasksWindow$1");
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // Any failure from addView is caught and logged, so the caller gets no error when the
        // overlay cannot be shown.
        try {
            windowManager.addView(floatView, layoutParams);
        }catch (Exception e){
            LocalLog.log(e, "com/ymt360/app/mass/live/view/TasksWindow");
        }
    }

    /**
     * Builds a bottom-style dialog with a title, a message and a custom positive label. The passed
     * context only inflates the layout; the dialog itself is attached to BaseYMTApp's current
     * activity. Each button runs its listener, if any, and then dismisses the dialog.
     */
    public static void showConfirmDialog(Context context, String title, String message, final String postive, final View.OnClickListener listener, final View.OnClickListener cancelListener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.live_bottom_confirm_dialog, null);
        final TextView positiveTv = (TextView) view.findViewById(R.id.tv_positiveBtn);
        TextView cancelTv = (TextView) view.findViewById(R.id.tv_cancelBtn);
        TextView tvTitle = (TextView) view.findViewById(R.id.title_tv);
        TextView tvMessage = (TextView) view.findViewById(R.id.message_tv);

        // Any role other than "seller" gets the buyer button background.
        if(!UserInfoManager.getInstance().getUserRole().equals("seller"))
            positiveTv.setBackgroundResource(R.drawable.shape_btn_style_buyer);
        else positiveTv.setBackgroundResource(R.drawable.shape_btn_style);

        positiveTv.setText(postive);
        tvTitle.setText(title);
        tvMessage.setText(message);

        final AlertDialog exitConfirmDialog = new AlertDialog.Builder(BaseYMTApp.getInstance().getCurrentActivity(), R.style.bottom_dialog_style).setView(view)
                .show();

        positiveTv.setOnClickListener(clickedView -> invokeAndDismissDialog(listener, exitConfirmDialog, clickedView));

        cancelTv.setOnClickListener(clickedView -> invokeAndDismiss(cancelListener,exitConfirmDialog,clickedView));
    }

    /**
     * Tears down in this order: removes the overlay at once, cancels notification 4097, stops
     * ToolKitService and stops the pusher. All steps share one try, so an exception at any step
     * skips the steps after it and is only logged.
     */
    public static void closeWindow(Context context) {
        try {
            windowManager.removeViewImmediate(floatView);

            YmtNotificationMgr.getInstance().cancel(4097);
            ToolKitService.stop(BaseYMTApp.getAppContext());
            ScreenPublishActivity.pusher.stopPushing();
        }catch (Exception e){
            LocalLog.log(e, "com/ymt360/app/mass/live/view/TasksWindow");
        }
    }

    /**
     * Chooses the dialog from the pusher's mute state at tap time. Muted offers switching to
     * audio, which goes through the microphone permission request; unmuted offers switching to
     * silent. Shows nothing when there is no pusher.
     */
    private static void showModeSwitchDialog(Context context) {
        YmtLivePusher pusher = ScreenPublishActivity.pusher;
        if (pusher != null) {
            if (pusher.isMuted()) {
                showConfirmDialog(context, "静音演示中", "是否更改为音频演示?", "确认",
                        (View view) -> onAudioPermissionClick(view), (View view) -> onAudioCancelClick(view));
            } else {
                showConfirmDialog(context, "音频演示中", "是否更改为静音演示?", "确认",
                        (View view) -> onSwitchToSilentClick(view), (View view) -> onSilentCancelClick(view));
            }
        }
    }

    /**
     * Confirming leads through onStopConfirmClick to closeWindow; no dialog appears when there is
     * no pusher.
     */
    private static void showStopDialog(Context context) {
        if (ScreenPublishActivity.pusher != null) {
            showConfirmDialog(context, "直播屏幕", "停止示例App屏幕直播", "停止",
                    (View view) -> onStopConfirmClick(context,view),(View view) -> onStopCancelClick(view));
        }
    }

    /**
     * Must run before any other method uses the static fields, and showFloatWindow calls it on
     * first use. It takes the window service from the application context.
     */
    public static void initWindow(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int LAYOUT_FLAG;
        // Picks the overlay window type by API level: O and above use TYPE_APPLICATION_OVERLAY, N
        // and below use TYPE_TOAST, and the one level in between (N_MR1) uses TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.N){
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_TOAST;
        }else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Replaces the flags given to the constructor. Dropping FLAG_NOT_TOUCHABLE lets the
        // overlay receive touches, NOT_TOUCH_MODAL passes touches outside it to the windows below,
        // and NOT_FOCUSABLE keeps key input away from it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Places the top-left corner one dimension in from the right and bottom screen edges; on a
        // 1080 by 1920 screen with the dimension at 200 px, the view starts at (880, 1720).
        layoutParams.x = DisplayUtil.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px_268);
        layoutParams.y = DisplayUtil.getScreenHeight() - context.getResources().getDimensionPixelSize(R.dimen.px_268);
        floatView = LayoutInflater.from(context).inflate(R.layout.pub_live_float_task, null);
    }

    /**
     * True when the screen point lies inside ll_voice's rectangle, edges included.
     * getLocationOnScreen gives the top-left, so a 120 by 80 button at (800,1700) spans x 800–920
     * and y 1700–1780. False when the view is not found.
     */
    public static boolean isTouchOnFirstButton(float x, float y) {
        boolean result = false;
        int[] location = new int[2];

        LinearLayout button = (LinearLayout) floatView.findViewById(R.id.ll_voice);
        if (button != null) {
            button.getLocationOnScreen(location);
            int width = button.getMeasuredWidth();
            int height = button.getMeasuredHeight();

            if (x >= location[0] && x <= location[0] + width && y >= location[1] && y <= location[1] + height) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Same inclusive rectangle test as isTouchOnFirstButton, applied to ll_stop.
     */
    public static boolean isTouchOnSecondButton(float x, float y) {
        boolean result = false;
        int[] location = new int[2];

        LinearLayout button = (LinearLayout) floatView.findViewById(R.id.ll_stop);
        if (button != null) {
            button.getLocationOnScreen(location);
            int width = button.getMeasuredWidth();
            int height = button.getMeasuredHeight();

            if (x >= location[0] && x <= location[0] + width && y >= location[1] && y <= location[1] + height) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Requests RECORD_AUDIO through YMTPeimissionDialog with two prompt texts and a rationale.
     * Only the granted callback switches the icon on and unmutes the pusher, so a cancel or the
     * other callback leaves it muted.
     */
    private static void onAudioPermissionClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        YMTPeimissionDialog.startRequestPermissiononChick(
                "没有录音权限，客户可听不到您的声音哦～",
                "请在“权限”设置中开启录音权限，客户才能听到您的声音。",
                new PermissionPluglnUtil.PermissionCallback() {

                    @Override
                    public void ymtGanted() {
                        ((ImageView) floatView.findViewById(R.id.img_voice)).setImageResource(R.drawable.ic_task_voice_on);
                        ((TextView) floatView.findViewById(R.id.desc_voice)).setTextColor(Color.parseColor("#FF8E2C"));
                        ScreenPublishActivity.pusher.setMute(false);
                    }

                    @Override
                    public void ymtCancel() {
                    }

                    @Override
                    public void ymt2Menu() {
                    }
                },
                "音频展示需要打开麦克风权限",
                Manifest.permission.RECORD_AUDIO);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only brackets the click with instrumentation; invokeAndDismiss closes the dialog afterwards.
     */
    private static void onAudioCancelClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Unlike unmuting, muting needs no permission, so the icon, the label colour and the pusher
     * all change at once.
     */
    private static void onSwitchToSilentClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        ((ImageView) floatView.findViewById(R.id.img_voice)).setImageResource(R.drawable.ic_task_voice_off);
        ((TextView) floatView.findViewById(R.id.desc_voice)).setTextColor(Color.WHITE);
        ScreenPublishActivity.pusher.setMute(true);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only brackets the click with instrumentation; invokeAndDismiss closes the dialog afterwards.
     */
    private static void onSilentCancelClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Stops the whole broadcast through closeWindow; invokeAndDismissDialog dismisses the dialog
     * after this returns.
     */
    private static void onStopConfirmClick(Context context, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        closeWindow(context);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only brackets the click with instrumentation; invokeAndDismiss closes the dialog afterwards.
     */
    private static void onStopCancelClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Used by the positive buttons and follows the same steps as invokeAndDismiss, so the dialog
     * is dismissed even when listener is null.
     */
    private static void invokeAndDismissDialog(View.OnClickListener listener, AlertDialog exitConfirmDialog, View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView);
        if (listener != null) {
            listener.onClick(clickedView);
        }
        exitConfirmDialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
