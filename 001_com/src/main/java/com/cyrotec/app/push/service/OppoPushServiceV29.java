/*
 * HeyTap data-message receiver built on DataMessageCallbackService. It forwards content on channel
 * 6, the same as OppoPushService, so both reach the same handling.
 */
package com.cyrotec.app.push.service;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class OppoPushServiceV29 extends DataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        Log.i("oppo_push_v29", dataMessage.toString());
        NotifyService.forwardPushMessage(dataMessage.getContent(), 6);

    }
}
