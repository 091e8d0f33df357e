/*
 * Timer task that broadcasts the chosen evaluation score and the tip's evaluation type, then
 * clears the rating view. It runs on the timer's thread, which is why the view reset is posted
 * back to the view rather than done here.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.router.YMTIntent;

import java.util.TimerTask;

public class YmtChatManager$3$1 extends TimerTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YmtChatManager$3 outer;
    final int score;

    YmtChatManager$3$1(YmtChatManager$3 callback, int i) {
        super();
        this.outer = callback;
        this.score = i;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24735, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new YMTIntent("set_evaluate_score");
        // score is the value read when the card was clicked, not the view's current value.
        intent.putExtra("score", score);
        intent.putExtra("evaluate_type", outer.tipsEntity.getType());
        LocalBroadcastManager.getInstance(BaseYMTApp.getContext()).a(intent);
        outer.ratingView.post(new YmtChatManager$3$1$1(this));
    }
}
