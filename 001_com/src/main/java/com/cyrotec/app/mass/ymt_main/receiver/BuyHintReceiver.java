/*
 * Turns a local broadcast into a buyer prompt dialog. register() creates a receiver and attaches
 * it to the process-local LocalBroadcastManager, and unregister() detaches it. Between those
 * calls, each matching broadcast goes through onReceive() to showBuyHint(), which checks the
 * current activity, the user's behavior value and a preference flag before it builds the dialog.
 * While the dialog is up, it posts "notify_popup_visible_changed" events on RxEvents: true when it
 * is shown and false when it is dismissed.
 */
package com.cyrotec.app.mass.ymt_main.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * Shows a buyer hint dialog on the app's current activity when the local
 * "com.cyrotec.app.mass.SHOW_BUY_HINT" broadcast arrives. The dialog appears at most once per
 * "page_from" value.
 */
public class BuyHintReceiver extends BroadcastReceiver {
    /**
     * Holds the receiver most recently created by register(), so unregister() can remove that same
     * object from the manager.
     */
    private static BuyHintReceiver instance;

    public static void register(Context context) {
        instance = new BuyHintReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(instance,new IntentFilter("com.cyrotec.app.mass.SHOW_BUY_HINT"));

    }

    public static void unregister(Context context) {
        if(instance != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(instance);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The dialog attaches to the activity the application reports as current, not to the
        // context passed in. When the "page_from" extra is absent, getStringExtra returns null and
        // that null is passed on as the key.
        showBuyHint(BaseYMTApp.getInstance().getCurrentActivity(), intent.getStringExtra("page_from"));
    }

    private void showBuyHint(Activity activity, String pageFrom) {
        // With no activity to attach to, the broadcast is dropped and no flag is written.
        if(activity == null){
            return;
        }
        // Only a behavior value of 2 leads to a dialog; any other value ends here.
        if(UserInfoManager.getInstance().getUserBehavior() == 2) { //用户可能是买家
            final AppPreferences preferences = AppPreferences.getInstance();
            // The shown flag is keyed by pageFrom and is set below only once show() succeeds, so a
            // failed hint is retried.
            if (!preferences.isShowBuyHintDialog(pageFrom)) {
                View view = View.inflate(activity, R.layout.ymt_main_layout_buy_home_hint, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                AlertDialog dialog = builder.create();
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks for which isFastDoubleClick returns true are ignored without
                        // tracking or dismissing. The check is keyed by this anonymous listener's
                        // hashCode().
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/receiver/BuyHintReceiver$1");
                        // go buy
                        if (v.getId() == R.id.tv_go_buy) {
                            StatServiceUtil.trackEventFullCompat("buyer_hint", null, null, null, "goBuy");
                            PluginWorkHelper.goPublishPurchase();
                        } else {
                            StatServiceUtil.trackEventFullCompat("buyer_hint", null, null, null, "dismiss");

                        }
                        // Dismissing fires onPopupHidden, which posts the false visibility event.
                        dialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                };
                view.findViewById(R.id.tv_go_buy).setOnClickListener(onClickListener);
                view.findViewById(R.id.imgv_close).setOnClickListener(onClickListener);
                try {
                    // The show listener is set before show() so that the visible event fires for
                    // this showing.
                    dialog.setOnShowListener(BuyHintReceiver::onPopupShown);
                    dialog.show();
                } catch (Throwable throwable) {
                    // A failure to show is logged, and the steps below are skipped.
                    LocalLog.log(throwable,"com/cyrotec/app/mass/ymt_main/receiver/BuyHintReceiver");
                    return;
                }
                // This listener is attached only after show() has succeeded, so a false visibility
                // event only ever follows a dialog that was shown.
                dialog.setOnDismissListener(BuyHintReceiver::onPopupHidden);
                // The view is set after show() because an AlertDialog installs its own layout when
                // first shown, which would replace a view set earlier.
                dialog.setContentView(view);//设置整个对话框的布局
                preferences.setIsShowBuyHintDialog(pageFrom);
                StatServiceUtil.trackEventFullCompat("buyer_hint", null, null, null, "show");
            }
        }
    }
    private static void onPopupShown(DialogInterface dialog) {
        RxEvents.getInstance().post("notify_popup_visible_changed", true);
    }

    private static void onPopupHidden(DialogInterface dialog) {
        RxEvents.getInstance().post("notify_popup_visible_changed", false);
    }

}
