/*
 * Shows popups for pushed events. A single instance, created lazily by getInstance, registers
 * itself with the event bus and receives action_popUp Intents. It rebuilds the JSON payload from
 * the extras and dispatches by showType to the trade evaluation dialog or a generic popup.
 * pushedMsgId is stored on each dispatch before the dialog call, so the dialog gets the id of the
 * message that triggered it.
 */
package com.cyrotec.app.plugin.common.controller;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.BidPushManager;
import com.cyrotec.app.plugin.common.manager.TradingEvaluationManager;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

public class InstantPopNotificationHandler {
    private static InstantPopNotificationHandler instance;
    @Nullable
    private String pushedMsgId;
    private int showType;//0,默认， 401报价弹窗，402交易评价弹窗

    @Nullable
    private JSONObject payload;


    private void showEvaluateDialog(JSONObject jObjPayload) {
        TradingEvaluationManager.getInstance().showEvaluateDialogOnCurrentPage(jObjPayload.toString(), pushedMsgId, null);
    }

    private void showBidDialog(JSONObject jObjPayload) {
        try {
            String arg2 = jObjPayload.optString("arg2");
            // optString gives an empty string when arg2 is absent, which fails parsing and is
            // logged, so no bid dialog appears.
            BidPushManager.getInstance().showBidDialog(BaseYMTApp.getInstance(), Integer.parseInt(arg2), pushedMsgId);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/controller/InstantPopNotificationHandler");
        }
    }


    @Receive(tag = "action_popUp")
    public void onEvent(Intent intent) {
        if (intent == null) {
            return;
        }
        switch (intent.getAction()) {
            case "action_popUp":
                // A missing showType defaults to 0, which takes the generic popup branch.
                int showType = intent.getIntExtra("showType", 0);
                JSONObject jObjPayload;
                try {
                    // An unparsable payload becomes an empty object, so the popup is still
                    // dispatched.
                    jObjPayload = new JSONObject(intent.getStringExtra("jObjPayload"));
                } catch (JSONException e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/controller/InstantPopNotificationHandler");
                    e.printStackTrace();
                    jObjPayload = new JSONObject();
                }
                popNotification(showType, jObjPayload, intent.getStringExtra("pushedMsgMessageId"));
                break;
        }

    }

    private InstantPopNotificationHandler() {
        RxEvents.getInstance().binding(this);
    }

    /**
     * 弹层统一入口
     */
    public void popNotification(int showType, JSONObject jObjPayload, String pushedMsgId) {
        // Stored before the switch because the dialog helpers read this field, not the argument.
        this.pushedMsgId = pushedMsgId;
        switch (showType) {
            // Type 401 is accepted but shows no dialog.
            case 401:
                break;
            case 402: //开始评价
                showEvaluateDialog(jObjPayload);
                break;
            default: //服务器直接返回这个数据
                // Any other type hands the whole payload, serialized back to text, to the app's
                // common popup.
                BaseYMTApp.getInstance().getCommonUIProvider().showPopupDialog(jObjPayload.toString());
                break;
        }
    }

    /**
     * The method lock and the inner null check both guard creation, so only one instance is ever
     * built and registered with the bus.
     */
    public synchronized static InstantPopNotificationHandler getInstance() {
        if (null == instance) {
            synchronized (InstantPopNotificationHandler.class) {
                if (null == instance) {
                    instance = new InstantPopNotificationHandler();
                }
            }
        }
        return instance;
    }
}
