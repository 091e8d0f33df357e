/*
 * Keeps one process-wide floating, draggable bubble and shows it only on activities whose simple
 * class name is a key in the movable-view config from ClientConfigManager. onStart is the entry
 * point: it loads the config lazily, then either shows the bubble with that activity's text and
 * click target or hides it. showBubble builds the container and MovableView once and reuses them.
 * Each show or drag switches the text to the checked background and re-arms a 10-second timer
 * (hideDelayRunnable) that switches it back. onStop, and activities without a config entry, hide
 * the container and dismiss the bubble.
 */
package com.cyrotec.app.plugin.common.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.view.MovableView;
import com.cyrotec.app.push.PushConstants;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.Serializable;
import java.util.Map;

/**
 * 展示一个拖动小球
 */
@NBSInstrumented
public class FeedbackViewManager implements MovableView.OnMoveListener {
    /**
     * Eagerly created singleton; every activity shares these views and the cached config.
     */
    private static FeedbackViewManager instance = new FeedbackViewManager();

    @Nullable
    MovableView movableView;
    @Nullable
    ViewGroup feedbackContainer;

    private LinearLayout feedbackLayout;
    private TextView feedbackText;
    @Nullable
    private Map<String, TabViewConfig> tabViewConfigs;

    /**
     * Runs 10 seconds after the last show or move and returns the bubble text to the plain
     * background; the pre/suf calls are the instrumentation library's hooks around run().
     */
    private Runnable hideDelayRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        @TargetApi(11)
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            feedbackText.setBackgroundResource(R.drawable.bubble_bg);
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    /**
     * A non-empty target_url wins and goes through PluginWorkHelper.jump; otherwise a chat screen
     * is opened from the current activity.
     */
    private void openFeedbackTarget(TabViewConfig tabViewConfig) {
        if (!TextUtils.isEmpty(tabViewConfig.target_url)) {
            PluginWorkHelper.jump(tabViewConfig.target_url);
        } else {
            try {
                feedbackText.setBackgroundResource(R.drawable.bubble_bg_checked);
                // Any failure here is logged and swallowed, including a null current activity,
                // which would throw on startActivity.
                BaseYMTApp.getInstance().getCurrentActivity().startActivity(PluginWorkHelper.resolveChattingIntent(PushConstants.USER_ID + "", "0", "示例客服", "", "feed_back_circle", ""));
            } catch (Throwable ex) {
                LocalLog.log(ex, "com/ymt360/app/plugin/common/manager/FeedbackViewManager");
                ex.printStackTrace();
            }
        }
    }

    public static FeedbackViewManager getInstance() {
        return instance;
    }

    // 不再显示了
    public void close() {
        if (movableView != null) {
            movableView.dismiss();
        }
    }

    /**
     * Called by MovableView while dragging; removing the pending runnable before posting keeps one
     * timer, so the plain background returns 10 seconds after the last move.
     */
    @Override
    public void onMove() {
        feedbackText.setBackgroundResource(R.drawable.bubble_bg_checked);
        feedbackContainer.removeCallbacks(hideDelayRunnable);
        feedbackContainer.postDelayed(hideDelayRunnable, 10 * 1000);
    }

    public void onStart(Activity activity) {
        String key = activity.getClass().getSimpleName();
        // 如果没有配置文案，则不显示此view
        if(tabViewConfigs == null){
            // If the config source returns null, the field stays null and the load is retried on
            // the next onStart.
            tabViewConfigs = ClientConfigManager.getMovableViewConfig();
        }
        // With no config at all, or no entry for this activity, the bubble is hidden rather than
        // left over from a previous screen.
        if (tabViewConfigs == null) {
            hideViews();
            return;
        }
        if (tabViewConfigs.containsKey(key)) {
            showBubble(tabViewConfigs.get(key));
        } else {
            hideViews();
        }
    }

    public void onStop() {
        hideViews();
    }

    /**
     * Both fields may still be null if showBubble has never succeeded, hence the checks.
     */
    private void hideViews() {
        if (feedbackContainer != null) {
            feedbackContainer.setVisibility(View.GONE);
        }
        if (movableView != null) {
            if (movableView.isShowing()) {
                movableView.dismiss();
            }
        }
    }

    private void onBubbleClick(TabViewConfig tabViewConfig, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        openFeedbackTarget(tabViewConfig);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The views are built only on the first call; later calls just update the text, click target
     * and timer.
     */
    private void showBubble(TabViewConfig tabViewConfig) {
        try {
            if (feedbackContainer == null) {
                try{
                    // Inflated against the application context with no parent; if inflation fails,
                    // the method returns without creating the MovableView.
                    feedbackContainer = (ViewGroup) View.inflate(BaseYMTApp.getInstance(), R.layout.float_feedback_text, null);
                } catch (Throwable ex) {
                    LocalLog.log(ex, "com/ymt360/app/plugin/common/manager/FeedbackViewManager");
                    return;
                }
                feedbackLayout = (LinearLayout) feedbackContainer.findViewById(R.id.layout_feedback_text);
                feedbackContainer.removeView(feedbackLayout);

                movableView = MovableView.make(BaseYMTApp.getInstance(), feedbackContainer);
                movableView.setOnMoveListener(this);
                feedbackText = (TextView) feedbackContainer.findViewById(R.id.tv_feedback_text);
                }
            // The listener is replaced on every show, so a click opens the config of the activity
            // that last called onStart.
            movableView.setOnClickListener(v -> onBubbleClick(tabViewConfig, v));
            feedbackText.setText(tabViewConfig.text);
            feedbackContainer.setVisibility(View.VISIBLE);
            feedbackText.setBackgroundResource(R.drawable.bubble_bg_checked);
            feedbackContainer.removeCallbacks(hideDelayRunnable);
            feedbackContainer.postDelayed(hideDelayRunnable, 10 * 1000);
            // The position is applied only when the bubble is not already visible, so a bubble the
            // user has dragged is not moved on a screen change; x and y come from AppPreferences.
            if (movableView != null && !movableView.isShowing()) {
                AppPreferences appPreferences = AppPreferences.getInstance();
                movableView.setLocation(appPreferences.getMovableX(), appPreferences.getMovableY(), Gravity.CENTER_VERTICAL | Gravity.LEFT);
                int movableX = AppPreferences.getInstance().getMovableX();
                int movableY = AppPreferences.getInstance().getMovableY();
                movableView.updateLocation(movableX, movableY);
                movableView.show();
            }
        } catch (Throwable ex) {
            LocalLog.log(ex, "com/ymt360/app/plugin/common/manager/FeedbackViewManager");
        }

    }

    /**
     * Inner (non-static) class holding one activity's bubble text and optional jump target; both
     * fields may be null.
     */
    public class TabViewConfig implements Serializable {

        @Nullable
        protected String text;
        @Nullable
        protected String target_url;
    }
}
