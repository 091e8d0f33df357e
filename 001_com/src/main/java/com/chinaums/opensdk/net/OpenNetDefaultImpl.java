/*
 * Provides the SDK's fallback loading dialog, hint toast and not-logged-in handler, all run on an
 * Activity's UI thread. Loading state lives in static fields, so every instance shares one dialog.
 * showLoading sets a request flag and posts creation to the UI thread, while hideLoading clears
 * the flag and dismisses and drops the dialog. A queued creation that runs after hideLoading sees
 * the cleared flag and does nothing. Hints inflate a custom view and appear only for Activity
 * contexts.
 */
package com.chinaums.opensdk.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.opensdk.util.UmsStringUtils;
import com.didiglobal.booster.instrument.ShadowToast;

/**
 * 功能：提供默认的加载实现
 */
public class OpenNetDefaultImpl implements ILoadingWidget, IToast, IProcessUserInvalid {
    /**
     * The one dialog shared by all instances; null whenever none is shown.
     */
    public static Dialog_progressbar openNetDialogLoading;

    /**
     * True from a showLoading that posts a dialog until the next hideLoading.
     */
    private static volatile boolean loadingRequested;

    /**
     * Clears the flag first, so a creation still queued on the UI thread is cancelled. It
     * dismisses only a showing dialog, and the context argument is ignored.
     */
    @Override
    public void hideLoading(Context context) {
        loadingRequested = false;
        if (openNetDialogLoading != null) {
            if (openNetDialogLoading.isShowing()) {
                openNetDialogLoading.dismiss();
            }
        }
        openNetDialogLoading = null;
    }

    @Override
    public void processUserInvalid(Context context) {
        showHint(context, 2131691878);
    }

    /**
     * Resolves the string at once, so context must be non-null here even though the String
     * overload acts only on Activities.
     */
    public void showHint(Context context, int ResID) {
        showHint(context, context.getResources().getString(ResID));
    }

    @Override
    public void showLoading(Context context) {

        // Allows only one dialog at a time: an existing or pending dialog turns repeated calls
        // into no-ops.
        if(openNetDialogLoading != null || loadingRequested){
            return;
        }

        if(context == null){
            return;
        }

        // A finishing Activity should not host a new dialog, so nothing is requested.
        if (context instanceof Activity && ((Activity) context).isFinishing()){
            return;
        }

        if (context instanceof Activity) {
            // Set before posting, so further calls return at the guard before the Runnable runs.
            // Non-Activity contexts never reach this point and get no dialog.
            loadingRequested = true;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Re-checked on the UI thread, because hideLoading may have run in between or
                    // an earlier Runnable may already have created the dialog.
                    if (!loadingRequested || openNetDialogLoading != null) {
                        return;
                    }

                    openNetDialogLoading = new Dialog_progressbar(context, "努力加载中...", false);
                    openNetDialogLoading.show();
                }
            });
        }
    }

    /**
     * Shows a spinning image above the message; showLoading passes canCancel false, so users
     * cannot cancel it.
     */
    private class Dialog_progressbar extends Dialog {
        private String message;
        private Context context;
        private boolean canCancel;

        public Dialog_progressbar(Context context, String message, boolean canCancel) {
            super(context, 2131756192);
            this.message = message;
            this.context = context;
            this.canCancel = canCancel;
        }

        public TextView opennet_msg;
        private ImageView openNetAnimImageView;
        public TextView back;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(2131493688);
            setCancelable(canCancel);
            opennet_msg = (TextView) findViewById(2131298823);
            openNetAnimImageView = (ImageView) findViewById(2131298824);
            /** 设置动画 **/
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Linear spin about the image centre, one turn (0 to 359 degrees) per 1000 ms,
            // repeating forever because -1 is Animation.INFINITE.
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1000);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(-1);
            openNetAnimImageView.startAnimation(rotateAnimation);

            opennet_msg.setText(message);
            // With setCancelable(false) as well, neither back nor outside taps close it, so only
            // hideLoading does.
            setCanceledOnTouchOutside(false);
        }

    }

    @Override
    public void showHint(Context context, String txt) {
        // Missing or empty text shows nothing.
        if (!UmsStringUtils.hasValue(txt))
            return;
        // Non-Activity contexts get no hint, because the toast is built on the Activity's UI
        // thread.
        if(context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds a long-duration toast around an inflated custom layout with 14sp
                    // text.
                    Toast toast = new Toast(context);
                    LayoutInflater inflate = LayoutInflater.from(context);
                    View v = inflate.inflate(2131493689, null);
                    TextView tv = (TextView) v.findViewById(2131298825);
                    tv.setTextSize(14);
                    tv.setText(txt);
                    toast.setView(v);
                    toast.setDuration(Toast.LENGTH_LONG);
                    ShadowToast.a(toast);
                }
            });
        }
    }
}
