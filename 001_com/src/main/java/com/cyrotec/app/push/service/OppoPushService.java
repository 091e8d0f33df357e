/*
 * Receives HeyTap push data messages, lets the base class process them, logs the whole message and
 * forwards its content to NotifyService on channel 6.
 */
package com.cyrotec.app.push.service;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class OppoPushService extends CompatibleDataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        Log.i("oppo_push", dataMessage.toString());
        NotifyService.forwardPushMessage(dataMessage.getContent(), 6);

    }
}
