/*
 * Answers a Flutter method call with the stored conversation for a customer id. The call's
 * argument is the id, the conversation DAO is queried on the calling thread, and the reply is JSON
 * text or null.
 */
package com.cyrotec.app.mass.flutter.action;

import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Describe: 到native查询一个对话的详情
 */
public class GetConversionAction implements IAction {
    @Override
    public void execute(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            // The argument must be a non-null number (Integer or Long). A null throws, and the catch below
            // replies null.
            long customer_id = ((Number) call.arguments).longValue();
            // Zero counts as no id and is answered with null without querying the database.
            if (customer_id == 0) {
                Log.e("getConversion", "flutter getConversion but customer_id is illegal");
                result.success(null);
                return;
            }
           result.success(JsonHelper.toJson3(YmtChatDbManager.getInstance().getConversionDao().queryConversionByCustomerId(customer_id)));
        } catch (Exception e) {
            // Any failure, in the cast, the query or the JSON conversion, is logged and answered
            // with null, the same reply as a zero id.
            LocalLog.log(e,"com/ymt360/app/mass/flutter/action/GetConversionAction");
            result.success(null);
        }
    }
}
