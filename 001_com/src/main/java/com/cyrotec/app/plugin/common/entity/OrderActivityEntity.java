/*
 * Serializable holder for one int activity_id, referenced from OrderListEntity.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

public class OrderActivityEntity implements Serializable{
    public int activity_id;
}
