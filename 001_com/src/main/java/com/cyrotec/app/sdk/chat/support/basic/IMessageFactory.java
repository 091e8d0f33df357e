/*
 * Declares the contract that the chat managers use to build messages from display content, a
 * numeric type and a JSON metadata string. It also lets them send, resend or create-and-send those
 * messages with a callback for success or error.
 */
package com.cyrotec.app.sdk.chat.support.basic;

import com.cyrotec.app.plugin.common.apiEntity.BootstrApping;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;

public interface IMessageFactory {
    YmtMessage createMessage(String content, int messageType, String extMeta);

    YmtMessage createBootstrapMessage(String content, String bootstrapId, String targetUid, boolean readOnly, BootstrApping rawMsgInfo);

    void createAndSendMessage(String content, int messageType, String extMeta, SendMessageCallBack callBack);

    void sendMessage(YmtMessage message, SendMessageCallBack callBack);

    void resendMessage(YmtMessage message, SendMessageCallBack callBack);

    YmtMessage createMessageWithFlag(String content, String msgType, String metaInfo, boolean newFlag);
}
