/*
 * Shows a buyer hint dialog, at most once per page, when the local broadcast SHOW_BUY_HINT
 * arrives. register must run first and keeps the receiver in a static field for unRegister to
 * remove later. onReceive reads the page_from extra and the app's current activity.
 * showBuyHintDialog shows the dialog only to user type 2 who has not yet seen it for that page,
 * and records the showing in AppPreferences.
 */
package com.cyrotec.app.mass.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.PublishPurchaseActivityV5;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.util.StatServiceUtil;

/**
 * 显示买家提示
 *
 */
public class BuyHintReceiver extends BroadcastReceiver {
    public static final String SHOW_BUY_HINT = "com.cyrotec.app.mass.SHOW_BUY_HINT";
    public static final String PAGE_FROM = "page_from";
    /**
     * Replaced on each register call, and unRegister removes whichever receiver is stored here.
     */
    private static BuyHintReceiver mBuyHintReceiver;

    /**
     * 监听本地广播
     *
     * @param context 广播上下文
     */
    public static void register(Context context) {
        mBuyHintReceiver = new BuyHintReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(mBuyHintReceiver, new IntentFilter(SHOW_BUY_HINT));
    }

    /**
     * 取消监听本地广播
     *
     * @param context 广播上下文
     */
    public static void unRegister(Context context) {
        // Does nothing if register was never called.
        if (null != mBuyHintReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mBuyHintReceiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pageFrom = intent.getStringExtra(PAGE_FROM);
        Activity topActivity = YMTApp.getApp().getCurrentActivity();
        showBuyHintDialog(topActivity, pageFrom);
    }

    /**
     * 显示买家提示
     *
     * @param activity 当前活动
     */
    private void showBuyHintDialog(final Activity activity, final String pageFrom) {
        // Without a current activity there is nothing to attach the dialog to; any user type other
        // than 2 also gets no hint.
        if (activity == null || UserInfoManager.getInstance().getUserType() != 2) {
            return;
        }
        final AppPreferences app = YMTApp.getApp().getAppPrefs();
        // A true value means the hint was already recorded for this page, so nothing is shown.
        if (!app.isShowBuyHintDialog(pageFrom)) {
            View contentView = View.inflate(activity, R.layout.view_buy_hint_dialog, null);
            final AlertDialog buyHintDialog = new AlertDialog.Builder(activity).create();
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Both views share this listener: the go-buy view opens the purchase screen,
                    // any other view only logs a dismiss, and both close the dialog.
                    if (v.getId() == R.id.ll_buy_hint_go_buy) {
                        StatServiceUtil.trackEventV5("buyer_hint", null, null, null, "goBuy");
                        activity.startActivity(PublishPurchaseActivityV5.getIntent2Me(activity));
                    } else {
                        StatServiceUtil.trackEventV5("buyer_hint", null, null, null, "dismiss");
                    }
                    buyHintDialog.dismiss();
                }
            };
            contentView.findViewById(R.id.ll_buy_hint_go_buy).setOnClickListener(listener);
            contentView.findViewById(R.id.iv_buy_hint_close).setOnClickListener(listener);
            // If show() throws, the content is never set and the page is not marked, so the hint
            // can appear on a later broadcast.
            try {
                buyHintDialog.show();
            } catch (Throwable e) {
                return;
            }
            buyHintDialog.setContentView(contentView);
            // Marked only after a successful show, so this page never gets the hint again.
            app.setBuyHintIsShow(pageFrom);
            StatServiceUtil.trackEventV5("buyer_hint", null, null, null, "show");
        }
    }
}
