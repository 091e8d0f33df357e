package com.cyrotec.app.sdk.chat.main.ymtinternal.adapter;

import android.content.Context;

import androidx.collection.LongSparseArray;

import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatTagEntity;

import java.util.List;

/**
 * Conversation list rows of the buyer's message tab; the same rows as the seller's list.
 */
public class MessageDialogsAdapter extends MessageDialogsV2Adapter {
    public MessageDialogsAdapter(Context context, List<YmtConversation> conversations, LongSparseArray<ChatTagEntity> tagEntities) {
        super(context, conversations, tagEntities);
    }
}
