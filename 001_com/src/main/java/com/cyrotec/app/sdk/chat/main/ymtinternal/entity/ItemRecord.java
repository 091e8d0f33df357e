/*
 * Plain mutable holder pairing one list item's top offset with its height.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.entity;

public class ItemRecord {
    public int top;    // 距离顶部的距离
    public int height; // 当前item的高度
}
