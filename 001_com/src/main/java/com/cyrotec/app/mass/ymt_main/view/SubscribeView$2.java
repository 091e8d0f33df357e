/*
 * Counts down for a SubscribeView. Each tick passes the remaining milliseconds to
 * SubscribeView.updateCountDownText, and when time runs out the timer calls showActivityEnded on
 * the view.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SubscribeView$2 extends CountDownTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SubscribeView view;

    SubscribeView$2(SubscribeView subscribeView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        view = subscribeView;
    }

    public void onTick(long millisUntilFinished) {
        // A supported patch proxy result stands in for the tick handling.
        if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 16659, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SubscribeView.updateCountDownText(view, millisUntilFinished);
    }

    public void onFinish() {
        // The ended state is shown only when the patch proxy does not handle the call.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16660, new Class[0], Void.TYPE).isSupported) {
            view.showActivityEnded();
        }
    }
}
