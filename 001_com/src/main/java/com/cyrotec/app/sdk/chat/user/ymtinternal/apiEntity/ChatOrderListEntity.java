/*
 * Wraps a list of order items that stays null, not empty, when absent.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class ChatOrderListEntity {

    @Nullable
    public ArrayList<ChatOrderListItemEntity> order_list;

}
