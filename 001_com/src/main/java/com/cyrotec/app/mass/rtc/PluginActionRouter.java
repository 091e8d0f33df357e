package com.cyrotec.app.mass.rtc;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.IComponent;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.annotations.Component;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.rtc.apiEntity.RtcAuthInfo;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.router.YMTIntent;

import java.net.URLEncoder;
import java.util.Map;

/**
 * This name is the key the component system routes actions by, so renaming it breaks delivery.
 */
@Component(name = "com.cyrotec.app.mass.rtc")
public class PluginActionRouter implements IComponent {

    public static final String NOTIFY_JOIN_CHAT = "notifyJoinChat";
    public static final String NOTIFY_EXIT_CHAT = "notifyExitChat";

    public static final String NOTIFY_START_RECORD_CHAT = "notifyStartRecordChat";
    public static final String NOTIFY_STOP_RECORD_CHAT = "notifyStopRecordChat";
    public static final String NOTIFY_AGREE_RECORD_CHAT = "notifyAgreeRecordChat";
    public static final String NOTIFY_REFUSE_RECORD_CHAT = "notifyRefuseRecordChat";
    public static final String NOTIFY_CANCEL_RECORD_CHAT = "notifyCancelRecordChat";

    /**
     * Always returns code 0, even when the payload is empty or the type is unknown. A null action
     * throws, because switching on a null String throws NullPointerException. Unknown actions are
     * ignored.
     */
    @Override
    public YmtResult invoke(String action, Map<String, String> params) {

        YmtResult ymtResult = new YmtResult();
        ymtResult.code = 0;
        switch (action){
            //=========通知开始============
            case NOTIFY_JOIN_CHAT:
                // The payload is auth JSON; a null or empty payload does nothing. Malformed JSON
                // throws from Gson out of this method.
                String authInfoJson = params.get("payload");
                LogUtil.log("notifyJoinAction", authInfoJson);
                if(!TextUtils.isEmpty(authInfoJson)){
                    Gson gson = new Gson();
                    RtcAuthInfo entity = gson.fromJson(authInfoJson, RtcAuthInfo.class);
                    LogUtil.logDevDump("action chat type", entity.type);
                    // The type picks the page: 14 opens audio chat and 15 opens video chat. Any
                    // other type is only logged.
                    switch (entity.type){
                        case RtcConst.AUDIO_CHAT_TYPE:
                            // The JSON is URL-encoded because it travels as a query parameter of
                            // the route.
                            PluginWorkHelper.jump("rtc_audio_chat?payload=" + URLEncoder.encode(authInfoJson));
                            break;
                        case RtcConst.VIDEO_CHAT_TYPE:
                            PluginWorkHelper.jump("rtc_video_chat?payload=" + URLEncoder.encode(authInfoJson));
                            break;
                        default:
                            LogUtil.logDevDump("action chat type error", entity.type);
                            break;
                    }
                }
                break;
            case NOTIFY_EXIT_CHAT:

                String reason = params.get("payload");
                LogUtil.log("notifyExitChat", reason);
                if(!TextUtils.isEmpty(reason)){
                    // Receivers register for the constant's string as the action and read the
                    // original text from the "payload" extra. The broadcast stays inside this app.
                    YMTIntent intent = new YMTIntent(NOTIFY_EXIT_CHAT);
                    intent.putExtra("payload", reason);
                    LocalBroadcastManager.getInstance(BaseYMTApp.getContext()).sendBroadcast(intent);
                }
                break;

            //===============通知开始========================

            case NOTIFY_START_RECORD_CHAT:
                // Each record case repeats the exit pattern: a non-empty payload is rebroadcast
                // locally under its own action name.
                String recordAuth = params.get("payload");
                LogUtil.log("notifyStartRecordChat", recordAuth);
                if(!TextUtils.isEmpty(recordAuth)){
                    YMTIntent intent = new YMTIntent(NOTIFY_START_RECORD_CHAT);
                    intent.putExtra("payload", recordAuth);
                    LocalBroadcastManager.getInstance(BaseYMTApp.getContext()).sendBroadcast(intent);
                }
                break;

            case NOTIFY_AGREE_RECORD_CHAT:
                String recordAuth1 = params.get("payload");
                LogUtil.log("notifyAgreeRecordChat", recordAuth1);
                if(!TextUtils.isEmpty(recordAuth1)){
                    YMTIntent intent = new YMTIntent(NOTIFY_AGREE_RECORD_CHAT);
                    intent.putExtra("payload", recordAuth1);
                    LocalBroadcastManager.getInstance(BaseYMTApp.getContext()).sendBroadcast(intent);
                }
                break;

            case NOTIFY_REFUSE_RECORD_CHAT:
                String recordAuth2 = params.get("payload");
                LogUtil.log("notifyRefuseRecordChat", recordAuth2);
                if(!TextUtils.isEmpty(recordAuth2)){
                    YMTIntent intent = new YMTIntent(NOTIFY_REFUSE_RECORD_CHAT);
                    intent.putExtra("payload", recordAuth2);
                    LocalBroadcastManager.getInstance(BaseYMTApp.getContext()).sendBroadcast(intent);
                }
                break;

            case NOTIFY_STOP_RECORD_CHAT:
                String recordAuth3 = params.get("payload");
                LogUtil.log("notifyStopRecordChat", recordAuth3);
                if(!TextUtils.isEmpty(recordAuth3)){
                    YMTIntent intent = new YMTIntent(NOTIFY_STOP_RECORD_CHAT);
                    intent.putExtra("payload", recordAuth3);
                    LocalBroadcastManager.getInstance(BaseYMTApp.getContext()).sendBroadcast(intent);
                }
                break;

            case NOTIFY_CANCEL_RECORD_CHAT:
                String recordAuth4 = params.get("payload");
                LogUtil.log("notifyCancelRecordChat", recordAuth4);
                if(!TextUtils.isEmpty(recordAuth4)){
                    YMTIntent intent = new YMTIntent(NOTIFY_CANCEL_RECORD_CHAT);
                    intent.putExtra("payload", recordAuth4);
                    LocalBroadcastManager.getInstance(BaseYMTApp.getContext()).sendBroadcast(intent);
                }
                break;
            default:
                break;
        }
        return ymtResult;
    }

    /**
     * Intents are not handled here; the default result is always returned.
     */
    @Override
    public YmtResult handleIntent(Intent intent) {
        return YmtResult.defaultResult();
    }

}
