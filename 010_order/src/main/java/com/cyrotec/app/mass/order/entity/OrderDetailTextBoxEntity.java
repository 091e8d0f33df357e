/*
 * Serializable data for a text box on the order detail: icon, background, content and a list of
 * OrderListEntity.ActionEntity items.
 */
package com.cyrotec.app.mass.order.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailTextBoxEntity implements Serializable {
    public String icon;
    public String background;
    public String content;
    public ArrayList<OrderListEntity.ActionEntity> actions;
}
