/*
 * Declares the factory that turns a chat system-tip entity into an Android view, given a context
 * and a message sender.
 */
package com.cyrotec.app.sdk.chat.support.provider;

import android.content.Context;
import android.view.View;

import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;

public interface ISysTipsViewProvider {

    View createSysTipsView(Context context, final ChatSysTipsEntity chatSysTipsEntity, final MessageSender dataPuller);
}
