/*
 * Turns call-ended broadcasts into chat call-record messages. After registerReceiver, each
 * "rtc_video" or "rtc_audio" broadcast stores its to_tele flag. For a fixed set of leave codes it
 * also builds a meta holding the chat time and leave code, notifies the UI listener, and asks the
 * message factory to send the record. Each of those last two steps is skipped when its
 * collaborator has not been set. unregisterReceiver undoes registration on the same context.
 */
package com.cyrotec.app.sdk.chat.support.basic.rtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.support.basic.IMessageFactory;
import com.cyrotec.app.sdk.chat.support.basic.IMessageUpdateUIListener;
import com.cyrotec.app.sdk.chat.support.ymtinternal.apiEntity.WebRtcMessage;
import com.cyrotec.app.util.JsonHelper;

import java.util.Objects;

public class YmtRtcManager {
    private boolean toTele;
    private BroadcastReceiver receiver;
    private final Context context;

    private IMessageFactory messageFactory;
    private IMessageUpdateUIListener updateUIListener;

    private YmtRtcManager(Context context) {
        this.context = context;
    }

    public static YmtRtcManager create(Context context) {
        return new YmtRtcManager(context);
    }

    /**
     * Maps messageType to the bracketed label sent as the message text: 11 gives the video-call
     * label, 12 the voice-call label, and anything else an empty string. Example: an "rtc_audio"
     * broadcast arrives here as type 12, so the text is "[语音通话]".
     */
    private void sendCallMessage(String chatTime, int leaveCode, int messageType) {
        String color;
        switch (messageType) {
            case 11:
                color = "[视频通话]";
                break;
            case 12:
                color = "[语音通话]";
                break;
            default:
                color = "";
        }
        // The meta carries only chatTime and leaveCode and becomes the message payload once
        // serialized to JSON.
        WebRtcMessage.WebRtcMeta rtcMeta = new WebRtcMessage.WebRtcMeta();
        rtcMeta.chatTime = chatTime;
        rtcMeta.leaveCode = leaveCode;

        // onSendPrepared fires before the factory is asked to send, and it fires even when no
        // factory is set.
        if (updateUIListener != null) {
            updateUIListener.onSendPrepared();
        }
        if (messageFactory != null) {
            // The callback overrides nothing, so the outcome of the send is not observed here.
            messageFactory.createAndSendMessage(color, messageType, JsonHelper.toJson3(rtcMeta), new SendMessageCallBack() {
            });
        }
    }

    //视频通话被挂断广播接受
    public void registerReceiver() {
        // One receiver handles both actions; the field keeps only the receiver from the latest
        // call, and that is the one unregisterReceiver removes.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("rtc_video");
        intentFilter.addAction("rtc_audio");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("YmtRtcManager", "rtc activity result");
                if (intent == null) {
                    return;
                }
                // toTele is updated on every broadcast before leave-code filtering, so isToTele
                // reflects the last broadcast even when no record is sent.
                toTele = intent.getBooleanExtra("to_tele", false);
                // Every action other than "rtc_audio" maps to 11, which with this filter means
                // "rtc_video".
                int messageType = Objects.equals(intent.getAction(), "rtc_audio") ? 12 : 11;
                String chatTime = intent.getStringExtra("chat_time");
                // A missing leave_code extra reads as 0 and falls to the default branch. That
                // branch also takes 10008 and any code outside the listed ones, so none of these
                // sends a message.
                int leaveCode = intent.getIntExtra("leave_code", 0);
                // 仅以下离开码会生成通话记录消息
                switch (leaveCode) {
                    case 10000:
                    case 10001:
                    case 10002:
                    case 10003:
                    case 10004:
                    case 10005:
                    case 10006:
                    case 10007:
                    case 10009:
                        sendCallMessage(chatTime, leaveCode, messageType);
                        break;
                    default:
                        break;
                }
            }
        };
        // From API 33 a context-registered receiver must declare its export state;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public boolean isToTele() {
        return toTele;
    }

    public void unregisterReceiver() {
        // The null check makes a repeat call, or a call before registering, do nothing; clearing
        // the field lets registerReceiver run again.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void setMessageFactory(IMessageFactory messageFactory) {
        this.messageFactory = messageFactory;
    }

    public void setUpdateUIListener(IMessageUpdateUIListener updateUIListener) {
        this.updateUIListener = updateUIListener;
    }

    public void setToTele(boolean toTele) {
        this.toTele = toTele;
    }
}
