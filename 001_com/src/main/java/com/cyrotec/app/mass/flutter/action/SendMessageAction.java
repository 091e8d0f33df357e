/*
 * Handles a Flutter method-channel call that sends one chat message and answers the channel with
 * the message serialized as JSON. execute reads the arguments, rejects a call missing type, time
 * or content, and builds a YmtMessage with a temporary local id. A voice message with meta is
 * uploaded first by uploadVoice; other messages go straight to sendMessage. sendMessage works on
 * the io scheduler: it loads or creates the local conversation, stores the message, sends it over
 * the network, and replies on the main thread. Failure paths set status 3 on the local message
 * before replying through callSendMessage.
 */
package com.cyrotec.app.mass.flutter.action;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.flutter.utils.FileUtils;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.api.PublishVoiceUploadApi;
import com.cyrotec.app.plugin.common.entity.MessageBusinessEntity;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtFriend;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

import org.apache.http.Header;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 发送聊天
 */
public class SendMessageAction implements IAction {

    @Override
    public void execute(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // customer_id is parsed from its string form, so it works whether the channel delivers an
        // Integer or a Long. dialog_type, status and is_mine are unboxed into int, so they must be
        // present.
        long customerId = Long.parseLong(call.argument("customer_id").toString());
        String dialogId = call.argument("dialog_id");
        Integer messageType = call.argument("message_type");
        Long actionTime = call.argument("action_time");
        String content = call.argument("content");
        String meta = call.argument("meta");
        int dialogType = call.argument("dialog_type");
        int status = call.argument("status");
        int isMine = call.argument("is_mine");
        String peerName = call.argument("peer_name");
        String peerAvatar = call.argument("peer_avatar");
        String serviceSource = call.argument("service_source");
        String objectId = call.argument("object_id");

        // A null and a zero are both rejected. For example, message_type 0 or action_time 0
        // produces the illegal_param error and nothing is stored.
        if (checkParamIllegal(messageType, content, actionTime)) {
            result.error("illegal_param", "message_type, action_time or content missing", null);
            return;
        }

        // The nanoTime value is a local id set before any network call.
        // realSendMessageWidthDialogId reads it back as oldId so the sendMsgOnNetBusiness event
        // can pair the local id with the sent message.
        final long oldId = System.nanoTime();
        // actionTime is unboxed to long here, which cannot fail because checkParamIllegal already
        // rejected null.
        YmtMessage message = buildMessage(actionTime, content, meta, messageType, dialogType, status, customerId, isMine, dialogId);
        message.setMsgId(oldId);

        // 语音消息
        if (message.getMsg_type() == 3) {
            // A voice message without meta has no file to upload. It is answered at once with
            // status 3, the failure value used throughout this class, and is neither stored nor
            // sent.
            if (!TextUtils.isEmpty(meta)) {
                uploadVoice(message, dialogId, peerName, peerAvatar, serviceSource, objectId, result);
            } else {
                message.setStatus(3);
                callSendMessage(message, result);
            }
        } else {
            sendMessage(message, dialogId, peerName, peerAvatar, serviceSource, objectId, result);
        }
    }

    /**
     * 构建YmtMessage
     * @param actionTime 时间戳
     * @param content 消息内容
     * @param meta 消息附加信息
     * @param msgType 消息类型
     * @param dialogType 会话类型
     * @param status 发送状态
     * @param customerId 对方id
     * @param isMine  是否为自己发出的消息
     * @param dialogId 会话id
     */
    private YmtMessage buildMessage(long actionTime, String content, String meta, int msgType, int dialogType,
                                    int status, long customerId, int isMine, String dialogId) {
        // is_mine arrives as an int: only 1 maps to true, and every other value maps to false.
        YmtMessage message = new YmtMessage();
        message.setAction_time(actionTime);
        message.setIs_mine(isMine == 1);
        message.setDialog_id(dialogId);
        message.setDialog_type(dialogType);
        message.setCustomer_id(customerId);
        message.setStatus(status);
        message.setMsg_type(msgType);
        message.setContent(content);
        message.setMeta(meta);
        return message;
    }


    /**
     * 调用sendMessage
     */
    private void callSendMessage(YmtMessage message, @NonNull MethodChannel.Result result) {
        // This always reports success to the channel, even for a failed send. The Dart side tells
        // failure apart only by the status field, which is 3 on every failure path here.
        result.success(JsonHelper.toJson3(message));
    }


    /**
     * 校验参数
     */
    private boolean checkParamIllegal(Integer messageType, String content, Long actionTime) {
        // Returns true when any required field is absent. For example, content "" with a valid
        // type and time still returns true.
        return messageType == null || messageType == 0
                || actionTime == null || actionTime == 0
                || TextUtils.isEmpty(content);
    }

    /**
     * 根据会话id查询会话
     */
    private YmtConversation queryConversionByDialogId(String dialogId) {
        return YmtChatDbManager.getInstance().getConversionDao()
                .queryConversionByDialogId(dialogId);
    }

    /**
     * 使用会话id发消息
     */
    private static Observable<YmtMessage> realSendMessageWidthDialogId(YmtMessage message, String serviceSource, String objectId, YmtConversation ymtConversation) {
        // Captured before sentMsgOnNet so the posted event carries the id assigned in execute.
        final long oldId = message.getMsgId();

        return Observable.create(new Observable.OnSubscribe<YmtMessage>() {
            @Override
            public void call(Subscriber<? super YmtMessage> subscriber) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The send callback drives the Observable. An error becomes onError, which
                // sendMessage turns into a status-3 reply. Success posts two events and emits the
                // sent message through onNext.
                YmtChatCoreManager.getInstance().getMessageHandle()
                        .sentMsgOnNet(message,serviceSource, objectId, new SendMessageCallBack() {
                            @Override
                            public void onMessageSendError(YmtMessage message) {
                                super.onMessageSendError(message);
                                subscriber.onError(new Throwable());
                            }

                            @Override
                            public void onMessageSendSuccess(YmtMessage message) {
                                super.onMessageSendSuccess(message);

                                //保证更新
                                if (!TextUtils.isEmpty(message.getDialog_id())
                                        && !message.getDialog_id().equals(ymtConversation.getDialog_id())) {
                                    String dialog_id = ymtConversation.getDialog_id();

                                    YmtChatDbManager.getInstance().getConversionDao()
                                            .updateLocalDialogId(dialog_id, message.getDialog_id());
                                }

                                // Listeners receive both the temporary local id and the sent
                                // message, so they can swap the pending entry for the sent one.
                                RxEvents.getInstance().post("sendMsgOnNetBusiness", new MessageBusinessEntity(oldId, message));
                                RxEvents.getInstance().post("sendMsgOnNetMessageList", ymtConversation);
                                subscriber.onNext(message);
                            }
                        });
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * 发送消息
     */
    private void sendMessage(YmtMessage message, String dialogId, String peerName, String peerAvatar,
                             String serviceSource, String objectId, @NonNull MethodChannel.Result result) {
        // The pipeline runs in order: look up the conversation, then store it and the message,
        // then send. The database work and the send start on Schedulers.io(), and the reply is
        // delivered on the Android main thread.
        Observable.create(new Observable.OnSubscribe<YmtConversation>() {
            @Override
            public void call(Subscriber<? super YmtConversation> subscriber) {
                subscriber.onNext(queryConversionByDialogId(dialogId));
            }
        }).map(new Func1<YmtConversation, YmtConversation>() {
            @Override
            public YmtConversation call(YmtConversation conversation) {
                return updateConversionAddInsertMessage(conversation, message, peerName, peerAvatar);
            }
        }).flatMap(new Func1<YmtConversation, Observable<YmtMessage>>() {
            @Override
            public Observable<YmtMessage> call(YmtConversation conversation) {
                return realSendMessageWidthDialogId(message, serviceSource, objectId, conversation);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sentMessage -> {
                            callSendMessage(sentMessage, result);
                        }, e -> {
                            message.setStatus(3);
                            callSendMessage(message, result);
                        }
                );
    }

    /**
     * With no local conversation, one is built and inserted; for p2p or private-letter chats a
     * friend record is also saved from it. An existing conversation only gets its summary content
     * and time updated, keyed by the message's dialog id. In both cases the message is inserted
     * and a non-null conversation is returned.
     */
    private YmtConversation updateConversionAddInsertMessage(YmtConversation localConversion, YmtMessage message,
                                                             String peerName, String peerAvatar) {
        if (localConversion == null) {
            localConversion = buildConversion(message, peerName, peerAvatar);
            YmtChatDbManager.getInstance().getConversionDao().insertConversion(localConversion);
            if (localConversion.isP2pChat() || localConversion.isPrivateLetter()) {
                YmtFriend friend = new YmtFriend();
                friend.setCustomer_id(localConversion.getPeer_uid());
                friend.setCustomer_id_type(localConversion.getPeer_type());
                friend.setDescription(localConversion.getDescription());
                friend.setPeer_name(localConversion.getPeer_name());
                friend.setRemark(localConversion.getRemark());
                friend.setIcon_url(localConversion.getPeer_icon_url());
                YmtChatDbManager.getInstance().getFriendDao().insertFriend(friend);
            }
        } else {
            YmtChatDbManager.getInstance().getConversionDao().updateConversionByDialogId(message.getContent(), message.getAction_time(), message.getDialog_id());
        }
        YmtChatDbManager.getInstance().getMessageDao().insertMessage(message);
        return localConversion;
    }

    /**
     * Builds a conversation whose dialog id joins both customer ids, with the larger one first by
     * string comparison. For example, peer 95 and self 123 give "c_95-c_123", because "95" sorts
     * after "123". Dialog type and peer type are fixed at 0.
     */
    private YmtConversation buildConversion(YmtMessage message, String peerName, String peerAvatar) {
        YmtConversation conversion = new YmtConversation();
        long customerId = UserInfoManager.getInstance().getCustomerId();
        long peerUid = message.getCustomer_id();
        String dialogId = String.valueOf(peerUid).compareTo(String.valueOf(customerId)) > 0 ?
                "c_" + peerUid + "-c_" + customerId :
                "c_" + customerId + "-c_" + peerUid;

        conversion.setDialog_id(dialogId);
        conversion.setAction_time(message.getAction_time());
        conversion.setPeer_name(peerName);
        conversion.setDialog_type(0);
        conversion.setSummary(message.getContent());
        conversion.setPeer_uid(peerUid);
        conversion.setPeer_type(0);
        conversion.setPeer_icon_url(peerAvatar);

        return conversion;
    }

    /**
     * 先上传语音到服务端再发送消息
     */
    public void uploadVoice(YmtMessage message,
                            String dialogId,
                            String peerName,
                            String peerAvatar,
                            String serviceSource, String objectId, @NonNull MethodChannel.Result result) {

        // Any exception in the upload setup is logged and answered with status 3, so the channel
        // still gets a reply.
        try {

            String metaString = message.getMeta();
            if (TextUtils.isEmpty(metaString)) {
                message.setStatus(3);
                callSendMessage(message, result);
                return;
            }
            // meta must parse as VoiceMsgMeta, and its local_path must point to an existing file,
            // or the send stops with status 3.
            YmtMessage.VoiceMsgMeta voiceMsgMeta = JsonHelper.fromJson2(metaString, YmtMessage.VoiceMsgMeta.class);
            if (voiceMsgMeta == null) {
                message.setStatus(3);
                callSendMessage(message, result);
                return;
            }

            final String audioFilePath = voiceMsgMeta.local_path;
            File file = new File(audioFilePath);
            if (TextUtils.isEmpty(audioFilePath)
                    || !new File(audioFilePath).exists()) {
                message.setStatus(3);
                callSendMessage(message, result);
                return;
            }

            // Replaces the extension with .amr. For example, "rec_1.aac" becomes "rec_1.amr". A
            // name with no dot makes lastIndexOf return -1, so substring throws and the catch
            // below answers with status 3.
            String tmpFileName = file.getName().substring(0, file.getName().lastIndexOf(".")) + ".amr";

            if (FileUtils.copyFile(file, tmpFileName)) {
                // The uploaded path is built in the source file's own directory under the .amr
                // name.
                final String amrFilePath = file.getParent() + File.separator + tmpFileName;
                PublishVoiceUploadApi.publishVoiceUploadRequest request = new PublishVoiceUploadApi.publishVoiceUploadRequest(amrFilePath);

                // The request is issued against the current page. Each callback either continues
                // to sendMessage or replies with status 3.
                API.fetchInPage(request, new APICallback<PublishVoiceUploadApi.PublishVoiceUploadResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, PublishVoiceUploadApi.PublishVoiceUploadResponse response) {
                        if (response == null
                                || response.isStatusError()
                                || response.getData() == null) {

                            message.setStatus(3);
                            callSendMessage(message, result);
                            return;
                        }
                        // The playable URL is a fixed base followed by the filename the server
                        // returned.
                        String voiceUrl = "http://audio.media-host.example/" + (response.getData().filename);
                        // The new meta keeps the original timestamp, duration and local path,
                        // which is the recorded file and not the .amr copy. It adds only the
                        // remote URL.
                        YmtMessage.VoiceMsgMeta newMeta = new YmtMessage.VoiceMsgMeta();
                        newMeta.timestamp = voiceMsgMeta.timestamp;
                        newMeta.local_path = audioFilePath;
                        newMeta.voice_url = voiceUrl;
                        newMeta.duration = voiceMsgMeta.duration;
                        message.setMeta(JsonHelper.toJson3(newMeta));

                        // The upload has succeeded, so the message, now carrying the URL in its
                        // meta, goes through the normal store-and-send pipeline.
                        sendMessage(message, dialogId, peerName, peerAvatar, serviceSource, objectId, result);

                    }

                    @Override
                    public void failedResponse(int errorStatus, String errorString, Header[] headers) {
                        super.failedResponse(errorStatus, errorString, headers);
                        message.setStatus(3);
                        callSendMessage(message, result);
                    }
                }, BaseYMTApp.getInstance().getCurrentPage());
            } else {
                message.setStatus(3);
                callSendMessage(message, result);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/flutter/action/SendMessageAction");
            message.setStatus(3);
            callSendMessage(message, result);
        }
    }

}
