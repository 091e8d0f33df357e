/*
 * Shows a small view in its own window above other apps and feeds text messages into it. onCreate
 * builds the view and adds it at the top right. Each start intent with action ACTION_ADD_MESSAGE
 * has its EXTRA_MESSAGE string queued onto the view, and onDestroy removes the window. The view
 * exists before onStartCommand runs, because the service lifecycle calls onCreate first.
 */
package com.cyrotec.app.mass.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

public class OverlayService extends Service {
    public static final String ACTION_ADD_MESSAGE = "add_message";
    public static final String EXTRA_MESSAGE = "message";

    public OverlayService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        hudView = new HUDView(this);
        // Sized to the view's content and translucent, so only the view's own pixels cover what
        // lies beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                0,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.addView(hudView, params);
        hudView.bringToFront();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleAddMessage(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleAddMessage(final Intent intent) {
        if (intent != null && ACTION_ADD_MESSAGE.equals(intent.getAction())) {
            // Posting runs addMessage on the view's own thread; a missing extra reaches it as
            // null.
            hudView.post(new Runnable() {
                @Override
                public void run() {
                    hudView.addMessage(intent.getStringExtra(EXTRA_MESSAGE));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps a second teardown from removing the view twice.
        if (hudView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.removeView(hudView);
            hudView = null;
        }
    }

    /**
     * Non-null only between onCreate and onDestroy.
     */
    HUDView hudView;

    public static void showMessage(String message) {}
}
