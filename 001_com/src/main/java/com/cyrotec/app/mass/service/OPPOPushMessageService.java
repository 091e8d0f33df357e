/*
 * Extends the push SDK's receiving service to act on its command callbacks. For a command value of
 * 12289 it reads the SDK token and broadcasts it with a channel label for the app. It then passes
 * the current customer id to the SDK. For 12290 it only logs, and the other callbacks just defer
 * to the superclass.
 */
package com.cyrotec.app.mass.service;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.igexin.sdk.OppoPushService;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.manager.YMTIntent;
import com.cyrotec.app.util.Trace;

import java.util.Arrays;

public class OPPOPushMessageService extends OppoPushService {

    @Override
    public void a(Context context, CommandMessage commandMessage) {
        super.a(context, commandMessage);
        if(commandMessage.e() == 12289){
            String token = PushManager.c().d();
            // A token that is empty or equals "InvalidAppKey" in any letter case counts as a
            // failed registration and is traced as an error instead of being broadcast.
            if(!TextUtils.isEmpty(token) && !token.equalsIgnoreCase("InvalidAppKey")){
                Log.i("push","oppo push COMMAND_REGISTER，token:"+token);

                YMTIntent intent = new YMTIntent("push_set_token");
                intent.putExtra("token", token);
                intent.putExtra("channel", "OPPO");
                sendBroadcast(intent);
                // The + "" turns the customer id into a string, so the list holds exactly one
                // entry.
                PushManager.c().a(Arrays.asList(UserInfoManager.getInstance().getCustomerId()+""));

            }else{
                Trace.logErrorPair("push register fail","oppo push token错误，token:"+token);
            }
        }else if(commandMessage.e() == 12290){
            Log.i("push","oppo push unregister");
        }
    }

    @Override
    public void a(Context context, AppMessage appMessage) {
        super.a(context, appMessage);

    }

    @Override
    public void a(Context context, SptDataMessage sptDataMessage) {
        // The application context is passed up in place of the given one.
        super.a(context.getApplicationContext(), sptDataMessage);
    }
}
