/*
 * Creates touch events and feeds them to either a View, through onTouchEvent, or an Activity,
 * through dispatchTouchEvent; any other target is ignored. A tap is a DOWN and an UP at one point,
 * sent at once. A swipe sends its DOWN on the caller's thread, then hands a GestureBean to a
 * main-looper Handler. The Handler sends one MOVE per step, reposts the same bean after stepDelay
 * and ends with an UP at the end point. All events of one swipe share the down time stored in the
 * handler. The handlers hold the target weakly and stop without sending UP once the View is
 * detached or collected or the Activity is gone or finishing.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.lang.ref.WeakReference;

public class GestureTouchUtils {
    private static final String TAG = "GestureTouchUtils";

    public static int defaultDelay = 10;
    public static int defaultStepCount = 100;
    public static int defaultTapDuration = 1000;
    /**
     * Used by swipeActivity and swipeView. With defaultStepCount 100 it gives a stepDelay of 2000
     * / 100 = 20 ms.
     */
    private static long defaultSwipeDuration = 2000;

    /**
     * Both events are stamped with the current uptime and taken from the MotionEvent pool. They
     * are recycled after dispatch, so they must not be kept. A View target gets them through
     * onTouchEvent directly rather than through dispatchTouchEvent.
     */
    private static void dispatchTap(Object obj, float x, float y) {
        MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x, y, 0);
        if (obj instanceof View) {
            View view = (View) obj;
            view.onTouchEvent(downEvent);
            view.onTouchEvent(upEvent);
        } else if (obj instanceof Activity) {
            Activity activity = (Activity) obj;
            activity.dispatchTouchEvent(downEvent);
            activity.dispatchTouchEvent(upEvent);
        }
        downEvent.recycle();
        upEvent.recycle();
    }

    /**
     * Only the first message carries what = 1; the handlers do not read what, and the later
     * messages they post leave it at 0.
     */
    private static void dispatchSwipe(Object obj, float startX, float startY, float endX, float endY, long duration, int stepCount) {
        final long downTime = SystemClock.uptimeMillis();
        if (obj instanceof View) {
            View view = (View) obj;
            ViewHandler handler = new ViewHandler(view);
            handler.mDownTime = downTime;

            MotionEvent downEvent = MotionEvent.obtain(downTime, downTime,
                    MotionEvent.ACTION_DOWN, startX, startY, 0);
            // The DOWN is delivered at once on the calling thread, before the first step message
            // is handled on the main looper.
            view.onTouchEvent(downEvent);
            downEvent.recycle();

            // For example, from (0,0) to (0,1000) with duration 2000 and 100 steps, each step is
            // 20 ms apart and moves 10 px.
            Message msg = Message.obtain(handler, 1, new GestureBean(startX, startY, endX, endY, duration, stepCount));
            msg.sendToTarget();
        } else if (obj instanceof Activity) {
            Activity activity = (Activity) obj;
            ActivityHandler handler = new ActivityHandler(activity);
            handler.mDownTime = downTime;

            MotionEvent downEvent = MotionEvent.obtain(downTime, downTime,
                    MotionEvent.ACTION_DOWN, startX, startY, 0);
            activity.dispatchTouchEvent(downEvent);
            downEvent.recycle();

            Message msg = Message.obtain(handler, 1, new GestureBean(startX, startY, endX, endY, duration, stepCount));
            msg.sendToTarget();
        }
    }

    public static void tapActivity(Activity activity, float x, float y) {
        dispatchTap(activity, x, y);
    }

    public static void tapView(View view, float x, float y) {
        dispatchTap(view, x, y);
    }

    public static void swipeActivityWithSteps(Activity activity, float startX, float startY, float endX, float endY, long duration, int stepCount) {
        dispatchSwipe(activity, startX, startY, endX, endY, duration, stepCount);
    }

    /**
     * The int coordinates widen to float, and defaultSwipeDuration and defaultStepCount are
     * applied; swipeView below does the same for a View.
     */
    public static void swipeActivity(Activity activity, int startX, int startY, int endX, int endY) {
        swipeActivityWithDuration(activity, startX, startY, endX, endY, defaultSwipeDuration);
    }

    public static void swipeActivityWithDuration(Activity activity, int startX, int startY, int endX, int endY, long duration) {
        swipeActivityWithSteps(activity, startX, startY, endX, endY, duration, defaultStepCount);
    }

    public static void swipeView(View view, int startX, int startY, int endX, int endY) {
        swipeViewWithDuration(view, startX, startY, endX, endY, defaultSwipeDuration);
    }

    public static void swipeViewWithDuration(View view, int startX, int startY, int endX, int endY, long duration) {
        swipeViewWithSteps(view, startX, startY, endX, endY, duration, defaultStepCount);
    }

    public static void swipeViewWithSteps(View view, int startX, int startY, int endX, int endY, long duration, int stepCount) {
        dispatchSwipe(view, startX, startY, endX, endY, duration, stepCount);
    }


    @NBSInstrumented
    static class ViewHandler extends Handler {
        public transient NBSRunnableInspect nbsHandler;
        WeakReference<View> mView;
        long mDownTime;

        ViewHandler(View view) {
            // Bound to the main looper, so steps run on the UI thread whichever thread started the
            // swipe.
            super(Looper.getMainLooper());
            nbsHandler = new NBSRunnableInspect();
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            View view = mView.get();
            // A detached or collected view ends the swipe here, and no UP is sent for the DOWN
            // already delivered.
            if (view == null || !view.isAttachedToWindow()) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            final long current = SystemClock.uptimeMillis();
            GestureBean gestureBean = (GestureBean) msg.obj;
            long s = gestureBean.elapsedSteps;
            // Steps 0 to totalSteps - 1 send MOVE and step totalSteps sends UP. With 100 steps,
            // the first MOVE is at the start point, the last MOVE is 99 deltas along, and the UP
            // lands exactly on the end point about 100 × stepDelay ms after the DOWN.
            if (s >= gestureBean.totalSteps) {
                MotionEvent moveEvent = MotionEvent.obtain(mDownTime, current,
                        MotionEvent.ACTION_UP,
                        gestureBean.endX, gestureBean.endY, 0);
                view.onTouchEvent(moveEvent);
                moveEvent.recycle();
            } else {
                MotionEvent moveEvent = MotionEvent.obtain(mDownTime, current,
                        MotionEvent.ACTION_MOVE,
                        gestureBean.startX + gestureBean.stepDeltaX * s,
                        gestureBean.startY + gestureBean.stepDeltaY * s,
                        0);
                view.onTouchEvent(moveEvent);
                moveEvent.recycle();
                // The same GestureBean is mutated and reposted, so its elapsedSteps carries the
                // progress from one message to the next.
                gestureBean.elapsedSteps++;
                Message msg2 = new Message();
                msg2.obj = gestureBean;
                sendMessageDelayed(msg2, gestureBean.stepDelay);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    @NBSInstrumented
    static class ActivityHandler extends Handler {
        public transient NBSRunnableInspect nbsHandler;
        WeakReference<Activity> mActivity;
        long mDownTime;

        ActivityHandler(Activity activity) {
            super(Looper.getMainLooper());
            nbsHandler = new NBSRunnableInspect();
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            Activity activity = mActivity.get();
            // A collected or finishing Activity ends the swipe with no UP, as in ViewHandler.
            if (activity == null || activity.isFinishing()) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            final long current = SystemClock.uptimeMillis();
            GestureBean gestureBean = (GestureBean) msg.obj;
            long s = gestureBean.elapsedSteps;
            // Logs progress on every tenth step, at steps 0, 10, 20 and so on.
            if (s % 10 == 0) {
                Log.i(TAG, "handleMessage: " + s);
            }
            // The MOVE and UP stepping is the same as in ViewHandler, but the events are routed
            // through the Activity's dispatchTouchEvent.
            if (s >= gestureBean.totalSteps) {
                MotionEvent moveEvent = MotionEvent.obtain(mDownTime, current,
                        MotionEvent.ACTION_UP,
                        gestureBean.endX, gestureBean.endY, 0);
                activity.dispatchTouchEvent(moveEvent);
                moveEvent.recycle();
            } else {
                MotionEvent moveEvent = MotionEvent.obtain(mDownTime, current,
                        MotionEvent.ACTION_MOVE,
                        gestureBean.startX + gestureBean.stepDeltaX * s,
                        gestureBean.startY + gestureBean.stepDeltaY * s,
                        0);
                activity.dispatchTouchEvent(moveEvent);
                moveEvent.recycle();
                gestureBean.elapsedSteps++;
                Message msg2 = new Message();
                msg2.obj = gestureBean;
                sendMessageDelayed(msg2, gestureBean.stepDelay);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }
}
