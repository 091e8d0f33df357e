/*
 * Shows a fixed-width, centered dialog whose progress bar animates on a timer while the dialog is
 * visible. show starts a fresh timer that advances a tick counter, and dismiss cancels it. The
 * counter is reset only when a dismiss listener is set while a timer exists.
 */
package com.cyrotec.app.mass.user.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.cyrotec.app.mass.weex.R;

import java.util.Timer;
import java.util.TimerTask;

public class UplodingContactsProgressDialog extends AlertDialog {
    @Nullable
    private Timer timer;
    private ProgressBar progressBar;
    /**
     * Count of timer runs, not reset by show or dismiss.
     */
    private long ticks;

    public UplodingContactsProgressDialog(Context context) {
        super(context);
    }


    private void bindProgressBar() {
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the current window attributes so only gravity, width and height change.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        layoutParams.copyFrom(windowLayoutParams);
        layoutParams.gravity = Gravity.CENTER;
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.px_678);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = width;
        layoutParams.height = height;
        getWindow().setAttributes(layoutParams);
        // bindProgressBar needs this content in place, so progressBar stays null before onCreate.
        setContentView(R.layout.dialog_uploading_contacts_progress_bar);
        bindProgressBar();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        // Stops the running animation and rewinds the bar to 0. The field keeps the cancelled
        // timer until show or dismiss replaces it.
        if (timer != null) {
            timer.cancel();
            ticks = 0;
            progressBar.setProgress(0);
        }
    }

    @Override
    public void show() {
        super.show();
        // Cancels any earlier timer so repeated show calls never leave two tasks updating the bar.
        if (timer != null) {
            timer.cancel();
        }
        timer = new ShadowTimer("\u200bcom.ymt360.app.mass.user.view.UplodingContactsProgressDialog");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ticks++;
                // Runs on the timer's thread every 40 ms after a 40 ms delay. The int cast applies
                // before the modulo, so tick 301 gives progress 1 and the bar wraps every 300
                // ticks, about 12 seconds.
                progressBar.setProgress((int) ticks % 300);
            }
        }, 40, 40);
    }

    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.dismiss();
    }
}
