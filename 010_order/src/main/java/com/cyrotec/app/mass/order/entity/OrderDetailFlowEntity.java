/*
 * Serializable data for an order's progress flow: a title, content and icon, plus a cur value
 * alongside the list of states.
 */
package com.cyrotec.app.mass.order.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailFlowEntity implements Serializable {
    public String title;
    public String content;
    public String icon;
    public int cur;
    public ArrayList<String> states;
}
