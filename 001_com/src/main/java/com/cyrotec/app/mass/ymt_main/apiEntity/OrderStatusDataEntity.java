/*
 * Wraps a nullable list of per-customer order status entries for chat.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class OrderStatusDataEntity {
    @Nullable
    public ArrayList<OrderStatusEntity> chat_order_status;
}
