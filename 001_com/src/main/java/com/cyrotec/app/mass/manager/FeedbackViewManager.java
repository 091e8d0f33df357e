/*
 * Shows a draggable floating feedback button over activities whose simple class name is listed in
 * client config, and hides it on other activities. onStart decides for each activity and onStop
 * hides the button. Both use one view and one MovableView, created on first display from the
 * Application context. The button shows its normal background and switches to the faded one 10
 * seconds after it was last shown or moved. A tap opens the feedback screen for the current page,
 * passing a path for a screenshot file.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.dynamicload.platforms.DLProxyFragmentActivity;
import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.FeedbackActivity;
import com.cyrotec.app.mass.view.MovableView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

public class FeedbackViewManager implements View.OnClickListener, MovableView.OnMoveListener {
    private static FeedbackViewManager mInstance = new FeedbackViewManager();
    private LinearLayout ll_movable_feed_root;

    public static FeedbackViewManager getInstance() {
        return mInstance;
    }

    ViewGroup mFeedbackView;
    MovableView mMovableView;
    View tv_movable_feed_circle;

    /**
     * Cached result of splitting the config string. It stays null while the config is empty, so
     * each onStart asks the config again until a non-empty value arrives.
     */
    private List<String> mPageList;


    public void onStart(final Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        if (mPageList != null) {
            if (mPageList.contains(simpleName)) {
                showFeedbackView(activity);
            } else {
                goneFeedbackView();
            }
        } else {
            String mFeedBackPageList = ClientConfigManager.getFeedbackPages();
            if (TextUtils.isEmpty(mFeedBackPageList)) {
                goneFeedbackView();
            } else {
                // "MainActivity,OrderActivity" yields two names. Matching is exact, so any spaces
                // around the commas become part of a name.
                mPageList = Arrays.asList(mFeedBackPageList.split(","));
                if (mPageList.contains(simpleName)) {
                    showFeedbackView(activity);
                } else {
                    goneFeedbackView();
                }
            }
        }
    }

    public void onStop() {
        goneFeedbackView();
    }

    public void close() {
        if (mMovableView != null) {
            mMovableView.dismiss();
        }
    }

    private void showFeedbackView(Activity activity) {
        if (mFeedbackView == null) {
            Application application = activity.getApplication();
            mFeedbackView = (ViewGroup) View.inflate(application, R.layout.view_movable_feedback, null);
            ll_movable_feed_root = (LinearLayout) mFeedbackView.findViewById(R.id.ll_movable_feed_root);
            // Detaches this child from the inflated container before the container is handed to
            // MovableView, so the child does not appear in the floating view.
            mFeedbackView.removeView(ll_movable_feed_root);
            mMovableView = MovableView.make(application, mFeedbackView);
            mMovableView.setOnClickListener(this);
            mMovableView.setOnMoveListener(this);
            tv_movable_feed_circle = mFeedbackView.findViewById(R.id.tv_movable_feed_circle);
        }
        mFeedbackView.setVisibility(View.VISIBLE);

        tv_movable_feed_circle.setBackgroundResource(R.drawable.drawable_circle_feedback);

        // Removing the pending fade first means at most one is queued, and the 10000 ms countdown
        // restarts on each show.
        mFeedbackView.removeCallbacks(mRunnable);
        mFeedbackView.postDelayed(mRunnable, 10000);

        if (mMovableView != null) {
            // The position is restored only when the window is not already up, so a button that is
            // already showing stays where it is.
            if (!mMovableView.isShowing()) {
                //在这边先设置一下位置
                AppPreferences appPrefs = YMTApp.getApp().getAppPrefs();
                // Places the window at the stored X and Y with left and vertically centred
                // gravity, then moves it to the same stored point before showing it.
                mMovableView.setLocation(appPrefs.getMovableX(), appPrefs.getMovableY(), Gravity.LEFT | Gravity.CENTER_VERTICAL);
                int x = YMTApp.getApp().getAppPrefs().getMovableX();
                int y = YMTApp.getApp().getAppPrefs().getMovableY();
                mMovableView.updateLocation(x, y);
                mMovableView.show();
            }
        }

    }

    private void goneFeedbackView() {
        if (mFeedbackView != null) {
            mFeedbackView.setVisibility(View.GONE);
        }
        if (mMovableView != null) {
            if (mMovableView.isShowing()) {
                mMovableView.dismiss();
            }
        }
    }


    @Override
    public void onClick(final View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // default comes before the only case, so a click on any view, not just the circle,
            // runs doCircleClick.
            default:
            case R.id.tv_movable_feed_circle:
                doCircleClick();
                break;
        }
    }

    private void doCircleClick() {
        try {
            tv_movable_feed_circle.setBackgroundResource(R.drawable.drawable_circle_feedback);
            Activity currentActivity = YMTApp.getApp().getCurrentActivity();
            // A tap while the feedback screen is already on top only resets the background.
            if (!(currentActivity instanceof FeedbackActivity)) {
                // A proxy host is swapped for the plugin activity it runs, so the PageName
                // annotation is read from the page the user actually sees.
                if (currentActivity instanceof DLProxyFragmentActivity) {
                    currentActivity = ((DLProxyFragmentActivity) currentActivity).getRemoteActivity();
                }
                PageName pageName = currentActivity.getClass().getAnnotation(PageName.class);
                // Only a path is made here, named by the current time in milliseconds plus ".png".
                // This method does not write the file.
                File image = new File(AppConstants.FEEDBACK_IMAGE_PATH, System.currentTimeMillis() + ".png");
                Intent intent = FeedbackActivity.getIntentToMe(currentActivity, pageName.value(), image.toURI());
                currentActivity.startActivity(intent);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 获取当前截屏
     * @param file
     * @throws FileNotFoundException
     */
    private void makeScreenshots(File file) throws FileNotFoundException {
        // Renders the current activity's decor view into a full-size ARGB_8888 bitmap and writes
        // it to file as PNG. PNG is lossless, so the quality argument 100 has no effect.
        Activity currentActivity = YMTApp.getApp().getCurrentActivity();
        View view = currentActivity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // 写入文件
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
    }

    /**
     * Posted 10 seconds after each show or move to switch the circle to its faded background.
     */
    private Runnable mRunnable = new Runnable() {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void run() {
            tv_movable_feed_circle.setBackgroundResource(R.drawable.drawable_circle_feedback_translate);
        }
    };

    @Override
    public void onMove() {
        // Dragging restores the normal background and restarts the 10000 ms fade countdown.
        tv_movable_feed_circle.setBackgroundResource(R.drawable.drawable_circle_feedback);
        mFeedbackView.removeCallbacks(mRunnable);
        mFeedbackView.postDelayed(mRunnable, 10000);
    }

}
