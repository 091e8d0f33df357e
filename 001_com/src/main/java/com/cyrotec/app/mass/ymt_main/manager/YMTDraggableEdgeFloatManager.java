/*
 * Keeps one draggable floating view and moves it between activities as they resume. As lifecycle
 * callbacks it reacts only to resume and destroy. Each resume runs handleActivityAppear, which
 * asks shouldShowFloat and then either attaches and shows the view in that activity's content
 * container or hides it. The shared state is the view plus weak references to the activity and
 * container it was last shown in, and onActivityDestroyed clears all three when that activity
 * ends. Callers can also queue a later re-check through scheduleRefresh.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.mass.flutter.FlutterPageActivity;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.view.YMTDraggableEdgeFloatView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;

/**
 * 全局悬浮按钮管理器：实现 ActivityLifecycleCallbacks，在 Activity 切换时
 * 根据当前页面判断悬浮按钮的显示与隐藏。采用单实例悬浮按钮，附着到当前
 * Activity 的根内容容器（android.R.id.content）的最高层级。
 */
public class YMTDraggableEdgeFloatManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "DraggableFloat";
    /**
     * Master switch read in onActivityResumed; when false, resumes never show or hide the view.
     */
    private static final boolean ENABLED = true;

    private static volatile YMTDraggableEdgeFloatManager instance;

    /**
     * Bound to the main looper so scheduleRefresh runs view work on the UI thread, whatever thread
     * calls it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Weak so the process-wide singleton does not itself keep a finished activity or its container
     * reachable.
     */
    @Nullable
    private WeakReference<Activity> activityRef;
    @Nullable
    private WeakReference<FrameLayout> containerRef;
    /**
     * Held strongly and built with an activity context, so it is dropped in onActivityDestroyed
     * when its host activity ends.
     */
    @Nullable
    private YMTDraggableEdgeFloatView floatView;

    private YMTDraggableEdgeFloatManager() {
    }

    /**
     * Double-checked lazy creation; the volatile field makes the instance built inside the lock
     * visible to threads that skip the lock.
     */
    public static YMTDraggableEdgeFloatManager getInstance() {
        if (instance == null) {
            synchronized (YMTDraggableEdgeFloatManager.class) {
                if (instance == null) {
                    instance = new YMTDraggableEdgeFloatManager();
                }
            }
        }
        return instance;
    }

    // ---- ActivityLifecycleCallbacks ----

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // 不提前展示，等待 onResumed 再统一判定。
    }

    /**
     * Every resumed activity, not only the host, re-decides visibility, so moving to a page that
     * does not match hides the view.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (!ENABLED) return;
        handleActivityAppear(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // 不主动隐藏，跟随即将出现的页面决定
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    /**
     * Acts only when the destroyed activity is the one the view was last shown in, compared by
     * identity; destroying any other activity leaves the view and references untouched. A removal
     * error is logged and the references are cleared regardless.
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Activity host = activityRef == null ? null : activityRef.get();
        if (host == activity) {
            // 宿主 Activity 销毁，移除悬浮按钮并清理引用
            try {
                if (floatView != null && floatView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) floatView.getParent()).removeView(floatView);
                }
            } catch (Throwable t) {
                LocalLog.log(t, "com/cyrotec/app/mass/ymt_main/manager/YMTDraggableEdgeFloatManager");
            }
            floatView = null;
            containerRef = null;
            activityRef = null;
            Log.i(TAG, "onActivityDestroyed: host destroyed, floatView cleared");
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    // ---- 对外提供的控制入口 ----

    /**
     * 根据当前 Activity 决定显示或隐藏悬浮按钮。
     *
     * @param activity 用于判定是否需要展示悬浮按钮
     */
    public void handleActivityAppear(@NonNull Activity activity) {
        // Hiding only sets the view GONE and keeps it attached, so a later show in the same
        // container can reuse it.
        boolean shouldShow = shouldShowFloat(activity);
        Log.i(TAG, "handleViewWillAppear activity=" + activity.getClass().getSimpleName()
                + " show=" + shouldShow + " floatView=" + (floatView != null));
        if (shouldShow) {
            showFloatView(activity);
        } else {
            hideFloatView();
        }
    }

    /**
     * 将刷新投递到主线程执行。
     */
    public void scheduleRefresh(@NonNull Activity activity) {
        // The lambda keeps the activity reachable until the posted refresh runs, and that refresh
        // runs after any work already queued on the main thread.
        handler.post(() -> refreshForActivity(activity));
    }

    private void refreshForActivity(@NonNull Activity activity) {
        handleActivityAppear(activity);
    }

    // ---- 内部实现 ----

    /**
     * 判断当前 Activity 是否需要展示悬浮按钮：
     * - MainActivity：只在 currentTabNumber == 10 时展示
     * - FlutterPageActivity：只在 url=="search_page" 时展示
     */
    private boolean shouldShowFloat(@NonNull Activity activity) {
        // The two recognised activity types are checked in turn; any other activity hides the
        // view.
        if (activity == null) return false;

        if (activity instanceof MainActivity) {
            try {
                int tab = ((MainActivity) activity).currentTab;
                boolean onHomeTab = (tab == 10);
                Log.i(TAG, "MainActivity tab=" + tab + " homeTab=" + onHomeTab);
                return onHomeTab;
            } catch (Throwable t) {
                LocalLog.log(t, "com/cyrotec/app/mass/ymt_main/manager/YMTDraggableEdgeFloatManager");
                // If reading the tab fails on MainActivity the view is shown, while a failure
                // reading the Flutter page URL hides it.
                return true;
            }
        }

        if (activity instanceof FlutterPageActivity) {
            try {
                String url = ((FlutterPageActivity) activity).getUrl();
                // Only an exact match shows the view; a null URL does not match.
                boolean isTarget = "search_page".equals(url);
                Log.i(TAG, "FlutterPageActivity url=" + url + " match=" + isTarget);
                return isTarget;
            } catch (Throwable t) {
                LocalLog.log(t, "com/cyrotec/app/mass/ymt_main/manager/YMTDraggableEdgeFloatManager");
                return false;
            }
        }

        return false;
    }

    private void showFloatView(@NonNull Activity activity) {
        // Without a content container nothing is attached, and the stored references keep their
        // previous values.
        FrameLayout container = findContainer(activity);
        if (container == null) {
            Log.i(TAG, "showFloatView: container null, skip");
            return;
        }

        try {
            // A single view is kept at a time. It is rebuilt with the context of the activity
            // that shows it whenever that activity changes.
            if (floatView == null || floatView.getContext() != activity) {
                // The old view is detached before it is replaced so its former container does not
                // keep it on screen.
                if (floatView != null && floatView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) floatView.getParent()).removeView(floatView);
                }
                floatView = new YMTDraggableEdgeFloatView(activity);
            }

            // 如果已经挂在其他容器，先移除
            if (floatView.getParent() != null && floatView.getParent() != container) {
                try {
                    ((ViewGroup) floatView.getParent()).removeView(floatView);
                } catch (Throwable t) {
                    // 移除失败时重新创建悬浮按钮
                    LocalLog.log(t, "com/cyrotec/app/mass/ymt_main/manager/YMTDraggableEdgeFloatManager");
                    Log.w(TAG, "removeView from old parent failed", t);
                    floatView = new YMTDraggableEdgeFloatView(activity);
                }
            }

            // addView is skipped when the view is already a child of this container, since adding
            // a view that already has a parent throws IllegalStateException.
            if (floatView.getParent() != container) {
                container.addView(floatView);
            }

            // 确保在所有子视图之上
            floatView.setVisibility(YMTDraggableEdgeFloatView.VISIBLE);
            floatView.bringToFront();

            // References are updated only after a successful attach, so onActivityDestroyed
            // targets the activity that now holds the view.
            containerRef = new WeakReference<>(container);
            activityRef = new WeakReference<>(activity);

            Log.i(TAG, "showFloatView: attached, parent=" + floatView.getParent()
                    + " vis=" + floatView.getVisibility());

            // 延迟调整一次，确保尺寸与吸边位置正确
            container.post(() -> adjustFloatView(container));
        } catch (Throwable t) {
            LocalLog.log(t, "com/cyrotec/app/mass/ymt_main/manager/YMTDraggableEdgeFloatManager");
            Log.w(TAG, "showFloatView failed", t);
        }
    }

    private void hideFloatView() {
        if (floatView != null) {
            floatView.setVisibility(YMTDraggableEdgeFloatView.GONE);
            Log.i(TAG, "hideFloatView: vis=GONE");
        }
    }

    private void adjustFloatView(@NonNull FrameLayout container) {
        // The posted adjust may run after the view was replaced or moved elsewhere, so it acts
        // only while this container is still the parent.
        if (floatView == null || floatView.getParent() != container) return;
        floatView.applyDefaultPositionIfNeeded(container);
        floatView.snapToNearestEdge(false);
    }

    @Nullable
    private FrameLayout findContainer(@Nullable Activity activity) {
        if (activity == null) return null;
        try {
            // The cast assumes the content view is a FrameLayout; a ClassCastException or any
            // other failure is logged and treated as no container.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Throwable t) {
            LocalLog.log(t, "com/cyrotec/app/mass/ymt_main/manager/YMTDraggableEdgeFloatManager");
            return null;
        }
    }
}
