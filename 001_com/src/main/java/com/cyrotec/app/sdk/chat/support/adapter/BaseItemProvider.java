/*
 * Base for a per-message-type renderer in the chat list: a subclass supplies its layout id, child
 * view ids and convert, which fills a recycled holder. BaseNativeChatListAdapter sets messages
 * once in setupProviders and the other public fields just before each convert call; by default
 * click does nothing and long click returns false.
 */
package com.cyrotec.app.sdk.chat.support.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.support.ymtinternal.YmtChatSupportHolder;

import java.util.List;

public abstract class BaseItemProvider {
    public BaseNativeChatListAdapter adapter;
    public Context context;
    public MessageSender messageSender;
    public List<YmtMessage> messages;
    public YmtChatSupportHolder chatSupportHolder;

    public abstract int getLayoutId();

    public abstract void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position);

    protected void onClick2(BaseViewHolder helper, YmtMessage data, int position) {

    }


    protected boolean onLongClick(BaseViewHolder helper, YmtMessage data, int position) {
        return false;
    }



    public abstract int[] getChildClickViewIds();
}
