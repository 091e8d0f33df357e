/*
 * Routes a notification that should pop up at once to a handler chosen by its numeric type,
 * passing the channel along unchanged. The constructor stores the type, payload and channel, and
 * dispatch() then acts on them. Type 401 hands the bid id in field "arg2" to BidPushManager, 402
 * hands the whole payload as JSON text to TradingEvaluationManager, and any other type does
 * nothing.
 */
package com.cyrotec.app.mass.controllers;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.BidPushManager;
import com.cyrotec.app.mass.manager.TradingEvaluationManager;

import org.json.JSONObject;

/**
 * 直接弹窗的业务类型有：
 * 参加竞价
 * 我刚刚评价过的订单 对方对我的评价
 *
 */
public class InstantPopNotificationHandler {

    private int type;
    private JSONObject payload;
    private String channel;

    public InstantPopNotificationHandler(int type, JSONObject payload, String channel){
        this.type = type;
        this.payload = payload;
        this.channel = channel;
    }

    public void dispatch() {
        switch (type) {
            case 401:
                processBidPush(payload);
                break;
            case 402:
                processTradingEvaluation(payload);
                break;
            default:
                break;
        }
    }

    private void processBidPush(JSONObject mPayload){
        try {
            String bid_id_str = mPayload.optString("arg2");
            // A missing or non-numeric "arg2" makes parseInt throw, and the catch below then skips
            // the broadcast without any notice.
            BidPushManager.getInstance().sendPushBroadcast(YMTApp.getApp().getCurrentActivity(),Integer.parseInt(bid_id_str), channel);
        }catch (NumberFormatException e){

        }

    }

    private void processTradingEvaluation(JSONObject mPayload){
        // Any non-null payload passes the instanceof test, so its text comes from the
        // instrumentation helper.
        TradingEvaluationManager.getInstance().sendEvaluatePush(!(mPayload instanceof JSONObject) ? mPayload.toString()
                : NBSJSONObjectInstrumentation.toString(mPayload), channel);
    }
}
