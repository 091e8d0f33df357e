/*
 * Request body that lists conversation ids for an order status query; the list may be null.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class ChatOrderStatusRequestEntity {
    public @Nullable
    ArrayList<Long> conversation_ids;
}
