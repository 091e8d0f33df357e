/*
 * Base for chat tool actions: each one holds the tool entry it was built from and a weak link to
 * the chat screen that hosts it. Subclasses call the protected helpers, which forward to the
 * provider, or do nothing or return a default when no provider is reachable. setProvider must
 * therefore run before execute2 can reach the chat screen.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.action;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;

/**
 * 聊天工具项对应的动作基类
 */
public abstract class BaseAction {
    private final ChatToolsEntity.Tools tools;
    /**
     * Weak, so an action kept in a list does not keep the hosting screen alive; stays null until
     * setProvider is called.
     */
    @Nullable
    private WeakReference<IActionProvider> providerRef;

    public BaseAction(ChatToolsEntity.Tools tools) {
        this.tools = tools;
    }

    /**
     * 执行该动作
     */
    public abstract void execute2();

    public void dismissProgress() {
        IActionProvider provider = getProvider();
        if (provider != null) {
            provider.dismissProgressDialog();
        }
    }

    // 获取 ActionProvider
    protected IActionProvider getProvider() {
        // Returns null both before setProvider and after the provider has been garbage collected,
        // which is why every caller here checks for null.
        return providerRef != null ? providerRef.get() : null;
    }


    public String getChatType() {
        IActionProvider provider = getProvider();
        // Falls back to "chatting" when no provider is reachable; getChatRole, getPeerUid and
        // getSessionId fall back to 0 in the same case.
        return provider != null ? provider.getChatType() : "chatting";
    }

    public int getChatRole() {
        IActionProvider provider = getProvider();
        return provider != null ? provider.getChatRole() : 0;
    }

    /**
     * 获取peerUid
     */
    public long getPeerUid() {
        IActionProvider provider = getProvider();
        return provider != null ? provider.getPeerUid() : 0;
    }

    public ChatToolsEntity.Tools getTools() {
        return tools;
    }

    /**
     * 获取群ID
     */
    public long getSessionId() {
        IActionProvider provider = getProvider();
        return provider != null ? provider.getGroupId() : 0;
    }

    protected void notifyActionStart() {
        IActionProvider provider = getProvider();
        if (provider != null) {
            provider.notifyActionStart();
        }
    }

    /**
     * Does nothing by default; subclasses that start another screen override this to handle its
     * result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void sendLocation(String address, String locationImage, double latitude, double longitude) {
        IActionProvider provider = getProvider();
        if (provider != null) {
            provider.sendLocation(address, locationImage, latitude, longitude);
        }
    }

    protected void sendMessage(String msgContent, int msgType, String msgServerId, SendMessageCallBack callBack) {
        IActionProvider provider = getProvider();
        if (provider != null) {
            provider.createAndSendMessage(msgContent, msgType, msgServerId, callBack);
        }
    }

    public void setProvider(IActionProvider provider) {
        // Replaces any earlier provider; passing null makes getProvider return null from then on.
        providerRef = new WeakReference<IActionProvider>(provider);
    }

    public void showProgress() {
        IActionProvider provider = getProvider();
        if (provider != null) {
            // An exception while showing the dialog is logged and swallowed, so it does not stop
            // the calling action.
            try {
                provider.showProgressDialog();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/action/BaseAction");
            }
        }
    }
}
